/*
 * Robolectric tests that drive the app's start and main-screen flows from StartActivity against
 * the stub content server, using AppRun to launch activities, tap views, let queued work run and
 * read the intents the app starts. The tests check what the app does by reading its dialogs,
 * toasts, view state, the stub server's records and the local AudioDao and SettingsPrefs data. The
 * small helpers at the top are shared by every test: dialog and press let pending work run before
 * they read or act, and started turns the next started intent into a class for comparison. The
 * server, preferences and database are shared state, so a test that changes the server's versions
 * puts the values back in a finally block.
 */
package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.AddSubscribeActivity;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.PrepareDownloadActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.ProgramListActivity;
import com.tortemex.fhdt.activity.RankActivity;
import com.tortemex.fhdt.activity.RankDetailActivity;
import com.tortemex.fhdt.activity.SearchActivity;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.activity.SubjectActivity;
import com.tortemex.fhdt.activity.SubjectDetailActivity;
import com.tortemex.fhdt.activity.SubscribeActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.stub.content.Account;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mh.lx.listening.R;

/**
 * Start and main-screen jobs M1-M11 (JOBS.md), each from StartActivity against the stub content
 * server, then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * Lets queued work run first, because the app may post its dialog from background work; the
	 * test fails here when no dialog has been shown.
	 */
	private static AlertDialog dialog() {
		AppRun.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	/**
	 * `which` is a DialogInterface BUTTON_* constant. Settling after the click is needed because
	 * the effects of the click, such as a started activity or a finishing one, only appear once
	 * queued work has run.
	 */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		AppRun.settle();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/**
	 * Returns null when AppRun has no further started intent, so `assertNull(started())` checks
	 * that nothing was opened.
	 */
	private static Class<?> started() {
		Intent i = AppRun.nextStarted();
		return i == null ? null : classOf(i);
	}

	/**
	 * Turns the checked ClassNotFoundException into an AssertionError, so an intent naming an
	 * unknown class fails the test at this point.
	 */
	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	// ------------------ M1 start ------------------

	@Test
	public void m1_onMobileDataStartAsksThenOpensMainScreen() {
		AppRun.reset();
		// A mobile network type makes the start screen ask before going on; the test reads that
		// question as the 3G alert.
		AppRun.network(ConnectivityManager.TYPE_MOBILE);
		StartActivity start = AppRun.launch();
		AlertDialog d = dialog();
		assertEquals(start.getString(R.string.network_3G_alert), message(d));
		// Nothing is started while the question is open; only the positive button finishes the
		// start screen and opens the main screen.
		assertNull(AppRun.nextStarted());
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(start.isFinishing());
		assertEquals(NewMainActivity.class, AppRun.follow().getClass());
	}

	@Test
	public void m1_withoutNetworkOffersOfflineOrExit() {
		AppRun.reset();
		// With -1 as the network type, the start screen shows the no-network alert, as the
		// assertion below checks.
		AppRun.network(-1);
		StartActivity start = AppRun.launch();
		AlertDialog d = dialog();
		assertEquals(start.getString(R.string.network_none_alert), message(d));
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(NewMainActivity.class, started());

		// A second launch covers the other button: the negative answer finishes the start screen
		// and opens nothing.
		start = AppRun.launch();
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(start.isFinishing());
		assertNull(AppRun.nextStarted());
	}

	// ------------------ M2 main screen ------------------

	@Test
	public void m2_mainScreenTabsActionsMoreMenuAndBack() {
		NewMainActivity main = AppRun.start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The main pager opens on page 1. Tapping the category label moves it to page 2.
		assertEquals(1, pager.getCurrentItem());
		AppRun.tap(main, main.getString(R.string.value_umeng_category));
		assertEquals(2, pager.getCurrentItem());

		// Menu item 17 opens search and item 19 opens history, as the asserted classes show.
		shadowOf(main).clickMenuItem(17);
		assertEquals(SearchActivity.class, started());
		shadowOf(main).clickMenuItem(19);
		assertEquals(HistoryActivity.class, started());
		// The click goes to the parent of the more icon. The popup it opens holds the login and
		// settings entries.
		AppRun.click((View) main.findViewById(R.id.actionbar_imageview_more).getParent());
		assertNotNull(AppRun.find(AppRun.popup(), main.getString(R.string.my_login)));
		AppRun.tap(AppRun.popup(), main.getString(R.string.setting_m));
		assertEquals(FragmentHostActivity.class, started());

		// Back shows a dialog. Its neutral button sends the user to the home screen (an intent
		// with the HOME category) without finishing the main screen; only Exit in the popup
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(AppRun.nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
		AppRun.click((View) main.findViewById(R.id.actionbar_imageview_more).getParent());
		AppRun.tap(AppRun.popup(), main.getString(R.string.exit));
		assertTrue(main.isFinishing());
	}

	// ------------------ M3 update offer ------------------

	@Test
	public void m3_updateOfferedAtStartOpensTheUpdatePage() {
		// A newer server version of 9.0 with a minimum of 1.0 gives an update offer. The finally
		// block restores 5.3/5.0, so later tests on the shared server start without an update
		// dialog.
		AppRun.server().setVersions("9.0", "1.0");
		try {
			NewMainActivity main = AppRun.start();
			AlertDialog d = dialog();
			// This message text comes from the stub server's version reply.
			assertEquals("新版本优化了播放体验，修复了已知问题。", message(d));
			press(d, DialogInterface.BUTTON_POSITIVE);
			Intent page = AppRun.nextStarted();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(main.getString(R.string.update_webpage_url), page.getDataString());
			assertFalse(main.isFinishing());
		} finally {
			AppRun.server().setVersions("5.3", "5.0");
		}
	}

	@Test
	public void m3_forcedUpdateOffersOnlyUpdateOrExit() {
		// When the minimum version is also 9.0, the update is forced: the dialog can't be
		// cancelled, and its negative button finishes the main screen.
		AppRun.server().setVersions("9.0", "9.0");
		try {
			NewMainActivity main = AppRun.start();
			AlertDialog d = dialog();
			assertEquals("当前版本过旧，请更新后使用。", message(d));
			assertFalse(shadowOf(d).isCancelable());
			press(d, DialogInterface.BUTTON_NEGATIVE);
			assertTrue(main.isFinishing());
		} finally {
			AppRun.server().setVersions("5.3", "5.0");
		}
	}

	// ------------------ M4 home tab ------------------

	@Test
	public void m4_homeShowsRowsAndEachTapOpensItsScreen() {
		NewMainActivity main = AppRun.start();
		assertNotNull(AppRun.find(main, "新闻资讯"));
		// Each quick button on the Home tab starts one screen. For download the test only checks
		// that some screen was started.
		AppRun.click(main, R.id.newmain_adapter_quick_ranking);
		assertEquals(RankActivity.class, started());
		AppRun.click(main, R.id.newmain_adapter_quick_subject);
		assertEquals(SubjectActivity.class, started());
		AppRun.click(main, R.id.newmain_adapter_quick_live);
		assertEquals(SubscribeActivity.class, started());
		AppRun.click(main, R.id.newmain_adapter_quick_download);
		assertNotNull(started());

		// The first banner page opens the story screen with ID 100, and the next page opens the
		// player. Passing false to setCurrentItem jumps without animation, so shownPage finds the
		// new page as soon as queued work has run.
		ViewPager focus = (ViewPager) main.findViewById(R.id.focus_image_viewpager);
		AppRun.click(shownPage(focus));
		Intent first = AppRun.nextStarted();
		assertEquals(VoiceStoryActivity.class, classOf(first));
		assertEquals(100, first.getIntExtra("ID", 0));
		focus.setCurrentItem(focus.getCurrentItem() + 1, false);
		AppRun.click(shownPage(focus));
		assertEquals(NewPlayerActivity.class, started());

		// A tile image opens the program detail for ID 101. Tapping the row title 新闻资讯 opens the
		// program list with channelid 11.
		tile(main, "新闻早班车");
		Intent detail = AppRun.nextStarted();
		assertEquals(ProgramDetailActivity.class, classOf(detail));
		assertEquals(101, detail.getIntExtra("ID", 0));
		AppRun.tap(main, "新闻资讯");
		Intent list = AppRun.nextStarted();
		assertEquals(ProgramListActivity.class, classOf(list));
		assertEquals(11, list.getIntExtra("channelid", 0));
	}

	@Test
	public void m4_homeShowsTheCachedCopyWhenTheServerIsUnreachable() {
		// The first start fills the local cache. With the server stopped, the relaunch still shows
		// a cached program but also toasts the network failure.
		AppRun.start();
		AppRun.server().stop();
		AppRun.launch();
		NewMainActivity main = AppRun.follow();
		assertNotNull(AppRun.find(main, "新闻早班车"));
		assertEquals(main.getString(R.string.access_net_failed), ShadowToast.getTextOfLatestToast());

		// a pull to refresh that fails ends its 正在刷新…
		ShadowToast.reset();
		View list = main.findViewById(R.id.fragment_newmain_list);
		// The gesture is a press at y 300, moves to 400, 500 and 900, then a release at x 50,
		// which drags the list down by 600 pixels. Each event is recycled after it is dispatched.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		int[] ys = { 300, 400, 500, 900, 900 }; // below the banner, which keeps its own touches
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		// Once the refresh fails (limit 8000), the header text must be back to the pull prompt and
		// no longer show the refreshing state.
		AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000);
		assertEquals(main.getString(R.string.views_pull_to_refresh),
				((TextView) list.findViewById(R.id.views_refresh_text)).getText().toString());
	}

	/** The page a pager shows now. */
	private static View shownPage(ViewPager pager) {
		// The layout has to have run first. The shown page is the child whose left edge equals the
		// pager's scroll. For example, with pages 480 wide, page 1 has left 480, and that is the
		// page shown when scrollX is 480.
		AppRun.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Taps the image of the Home tile titled so. */
	private static void tile(Activity a, String title) {
		// The title view and the tile image share a parent, so the image is looked up from there.
		View t = AppRun.find(a, title);
		assertNotNull(title, t);
		AppRun.click(((View) t.getParent()).findViewById(R.id.newmain_adapter_program_item_iv));
	}

	// ------------------ M5 category tab, M6 program list ------------------

	@Test
	public void m5_categoryTabOpensTheCategoryProgramList() {
		NewMainActivity main = AppRun.start();
		AppRun.tap(main, main.getString(R.string.value_umeng_category));
		AppRun.tap(main, "文化历史");
		ProgramListActivity list = AppRun.follow();
		assertNotNull(AppRun.find(list, "历史"));
		assertNotNull(AppRun.find(list, "读书"));
		assertNotNull(AppRun.find(list, "历史那些事"));
	}

	@Test
	public void m6_programListSwitchesSubcategoryAndOpensTheProgram() {
		ProgramListActivity list = category("新闻资讯");
		// Rows load in the background, so the test waits for the first program (limit 5000) before
		// reading the tabs.
		AppRun.idleUntil(() -> AppRun.find(list, "新闻早班车") != null, 5000);
		// All three tabs hold the same programs, each in its own order: index 1 is 最热, 2 is 推荐 and
		// 0 is 最新.
		assertEquals("新闻早班车 国际视野 午间快讯", tab(list, 1));
		assertEquals("国际视野 新闻早班车 午间快讯", tab(list, 2));
		assertEquals("新闻早班车 午间快讯 国际视野", tab(list, 0));
		// The dropdown button toggles the subcategory grid: the first click hides it, and the
		// second shows it again so 财经 can be tapped.
		AppRun.click(list, R.id.btn_dropdown);
		assertEquals(View.GONE, list.findViewById(R.id.grid_category).getVisibility());
		AppRun.click(list, R.id.btn_dropdown);
		AppRun.tap(list, "财经");
		AppRun.idleUntil(() -> AppRun.find(list, "财经观察") != null, 5000);
		// Switching the subcategory replaces the rows instead of adding to them.
		assertNull(AppRun.find(list, "新闻早班车"));
		AppRun.tap(list, "财经观察");
		Intent detail = AppRun.nextStarted();
		assertEquals(ProgramDetailActivity.class, classOf(detail));
		assertEquals(102, detail.getIntExtra("ID", 0));
		shadowOf(list).clickMenuItem(17);
		assertEquals(SearchActivity.class, started());
	}

	@Test
	public void m6_audiobooksOpenTheStoryScreenOpenCoursesTheDetailAndShortListsEnd() {
		ProgramListActivity books = category("有声书");
		// A list too short to page shows the no-more footer as soon as it loads.
		assertNotNull(AppRun.find(books, books.getString(R.string.views_no_more)));
		AppRun.tap(books, "睡前故事");
		Intent story = AppRun.nextStarted();
		assertEquals(VoiceStoryActivity.class, classOf(story));
		assertEquals(100, story.getIntExtra("ID", 0));
		assertEquals("长篇小说·山河 睡前故事", tab(books, 2));

		ProgramListActivity courses = category("公开课");
		AppRun.tap(courses, "哲学公开课");
		Intent detail = AppRun.nextStarted();
		assertEquals(ProgramDetailActivity.class, classOf(detail));
		// Open courses pass the category name as an extra on the detail intent.
		assertEquals("公开课", detail.getStringExtra("category"));
	}

	/** The programs a tab (最新 | 最热 | 推荐) of the program list shows, top down. */
	private static String tab(ProgramListActivity list, int position) {
		// The switch to the tab is made without animation, and then the visible page's list is
		// read. Only Program items count, which leaves out headers and footers. Names are joined
		// by single spaces and the leading space is trimmed, so an empty tab gives "".
		ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
		pager.setCurrentItem(position, false);
		ListAdapter rows = ((ListView) shownPage(pager).findViewById(R.id.uradio_listview)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof Program) {
				names.append(' ').append(((Program) rows.getItem(i)).getProgramName());
			}
		}
		return names.toString().trim();
	}

	/**
	 * Each call starts the main screen again and goes through the category tab, so every test that
	 * uses it begins from a fresh program list.
	 */
	private static ProgramListActivity category(String name) {
		NewMainActivity main = AppRun.start();
		AppRun.tap(main, main.getString(R.string.value_umeng_category));
		AppRun.tap(main, name);
		return AppRun.follow();
	}

	// ------------------ M7 subscribe from a row, M8 my subscriptions ------------------

	/** The list row that shows this text. */
	private static View row(Activity a, String text) {
		// The text must sit inside an AdapterView. The loop climbs from the text view to the child
		// the AdapterView holds, which is the whole row, so the row's buttons can be looked up
		// from it.
		View v = AppRun.find(a, text);
		assertNotNull(text, v);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static Set<Integer> serverSubscriptions() {
		// Reads the program IDs the stub server has recorded as subscribed for this device's ID.
		return AppRun.server().deviceSubscriptions(DeviceInfo.getInstance().getDeviceId());
	}

	private static int background(View v) {
		// Reads the resource ID the background drawable was built from, so it can be compared with
		// R.drawable values.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void m7_subscribeAndUnsubscribeFromAProgramRow() {
		ProgramListActivity list = category("新闻资讯");
		// One click on the order button subscribes program 101 and marks the row as ordered. A
		// second click removes the subscription and restores the icon.
		AppRun.click(row(list, "新闻早班车").findViewById(R.id.order));
		assertEquals(list.getString(R.string.add_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ordered, background(row(list, "新闻早班车").findViewById(R.id.order)));
		assertEquals(Collections.singleton(101), serverSubscriptions());

		AppRun.click(row(list, "新闻早班车").findViewById(R.id.order));
		assertEquals(list.getString(R.string.delete_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.order, background(row(list, "新闻早班车").findViewById(R.id.order)));
		assertTrue(serverSubscriptions().isEmpty());
	}

	@Test
	public void m7_subscribeWithTheServerUnreachableKeepsTheRow() {
		ProgramListActivity list = category("新闻资讯");
		// The server is stopped only after the list has loaded, so it is the subscribe request
		// that fails: the row keeps its unordered icon.
		AppRun.server().stop();
		AppRun.click(row(list, "新闻早班车").findViewById(R.id.order));
		assertEquals(list.getString(R.string.access_net_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.order, background(row(list, "新闻早班车").findViewById(R.id.order)));
	}

	@Test
	public void m8_mySubscriptionsAddThroughPlusThenDelete() {
		NewMainActivity main = AppRun.start();
		AppRun.click(main, R.id.newmain_adapter_quick_live);
		SubscribeActivity subs = AppRun.follow();
		assertNull(AppRun.find(subs, "新闻早班车"));
		// Menu item 65 opens the add-subscription screen, as the follow below shows.
		shadowOf(subs).clickMenuItem(65);
		AddSubscribeActivity add = AppRun.follow();
		AppRun.click(row(add, "新闻早班车").findViewById(R.id.item_program_iv_s));
		assertEquals(add.getString(R.string.add_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singleton(101), serverSubscriptions());
		// Back ends the add screen. returnResult then hands its result to the subscriptions
		// screen, which reloads and now shows the program.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.returnResult(add, subs);
		assertNotNull(AppRun.find(subs, "新闻早班车"));

		// performLongClick returns true when a listener handled it. The long press deletes the
		// subscription both on the server and from the list.
		assertTrue(row(subs, "新闻早班车").findViewById(R.id.program_remind_top_lay).performLongClick());
		AppRun.settle();
		assertEquals(subs.getString(R.string.delete_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.find(subs, "新闻早班车"));
		assertTrue(serverSubscriptions().isEmpty());
	}

	// ------------------ M9 topics ------------------

	private static SubjectDetailActivity topic(String title) {
		// Goes from the main screen's quick topic button to the topic list, then opens the topic
		// with this title.
		NewMainActivity main = AppRun.start();
		AppRun.click(main, R.id.newmain_adapter_quick_subject);
		SubjectActivity topics = AppRun.follow();
		AppRun.tap(topics, title);
		return AppRun.follow();
	}

	@Test
	public void m9_topicListOpensTheTopicAndPlaysItsAudio() {
		SubjectDetailActivity topic = topic("春日听书");
		assertNotNull(AppRun.find(topic, "适合春天的几段声音。"));
		AppRun.tap(topic, "三国评书 第1回");
		Intent player = AppRun.nextStarted();
		assertEquals(NewPlayerActivity.class, classOf(player));
		// The player gets the topic's 3 audios as its play list, with index 1 for the tapped
		// episode.
		assertEquals(3, ((List<?>) player.getSerializableExtra("play_list")).size());
		assertEquals(1, player.getIntExtra("play_index", -1));
	}

	@Test
	public void m9_topicRowsLikeDownloadOneAndBatchDownload() {
		SubjectDetailActivity topic = topic("春日听书");
		View row = row(topic, "三国评书 第1回");
		AppRun.click(row.findViewById(R.id.store));
		// The store button adds the audio to the liked list. The single-download button records
		// audio 10401 with the operation "downloaded". The batch button opens the download screen
		// for subject 1.
		assertEquals("已加入喜欢列表", ShadowToast.getTextOfLatestToast());
		AppRun.click(row.findViewById(R.id.singledownload));
		assertEquals(topic.getString(R.string.audio_download_start), ShadowToast.getTextOfLatestToast());
		assertTrue(AudioDao.getInstance().hasAudioWithOperation(10401, "downloaded"));
		AppRun.click(topic, R.id.download);
		Intent batch = AppRun.nextStarted();
		assertEquals(PrepareDownloadActivity.class, classOf(batch));
		assertEquals(1, batch.getIntExtra("subjectid", 0));
	}

	// ------------------ M10 ranks ------------------

	@Test
	public void m10_rankDetailListsEveryProgramSubscribesAndOpensIt() {
		NewMainActivity main = AppRun.start();
		AppRun.click(main, R.id.newmain_adapter_quick_ranking);
		RankActivity ranks = AppRun.follow();
		assertNotNull(AppRun.find(ranks, "收听总榜"));
		AppRun.tap(ranks, "编辑推荐");
		RankDetailActivity rank = AppRun.follow();
		// The index view shows the program's place in the rank list.
		assertEquals("3", ((TextView) row(rank, "新闻早班车").findViewById(R.id.index)).getText().toString());
		AppRun.click(row(rank, "新闻早班车").findViewById(R.id.fav));
		assertEquals(rank.getString(R.string.add_subscribe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ordered, background(row(rank, "新闻早班车").findViewById(R.id.fav)));
		assertEquals(Collections.singleton(101), serverSubscriptions());
		AppRun.tap(rank, "三国评书");
		Intent story = AppRun.nextStarted();
		assertEquals(VoiceStoryActivity.class, classOf(story));
		assertEquals(104, story.getIntExtra("ID", 0));
	}

	// ------------------ M11 background ------------------

	@Test
	public void m11_startSyncsHistoryAndFavouritesAndCachesChannels() {
		AppRun.reset();
		// The stub server's account gets a session ID that matches the sid saved locally, plus one
		// favourite, and a played audio is stored locally, so the start below has data to sync in
		// both directions.
		Account user = AppRun.server().account("listener2");
		user.sid = "m11-sid";
		user.favourites.put("10002", "100");
		SettingsPrefs.getInstance().putString("sid", "m11-sid");
		AudioItem played = new AudioItem();
		played.setAudioId(10301);
		played.setAudioName("历史那些事 第1期");
		played.setProgramid(103);
		played.setOperationType("played");
		AudioDao.getInstance().insertAudio(played);
		AudioDao.getInstance().save(played);

		AppRun.start();
		// After the start, the local play has been uploaded into the account's history and
		// upload_history is set. The server favourite 10002 is now the only local favourite, and
		// the channel list is cached in preferences.
		assertTrue(user.history.containsKey(10301));
		assertTrue(SettingsPrefs.getInstance().getBoolean("upload_history"));
		List<?> favourites = AudioDao.getInstance().getFavorites();
		assertEquals(1, favourites.size());
		assertEquals(10002, ((AudioItem) favourites.get(0)).getAudioId());
		assertTrue(SettingsPrefs.getInstance().getString("key_channel_list").contains("新闻资讯"));

		// played elsewhere: the next start brings it into the local history
		user.history.put(10302, new long[] { 1000L, 0L });
		AppRun.start();
		AppRun.idleUntil(() -> AudioDao.getInstance().getHistory().size() == 2, 8000);
		assertEquals(10302, ((AudioItem) AudioDao.getInstance().getHistory().get(1)).getAudioId());
	}

	@Test
	public void m11_afterTenIdleMinutesInTheBackgroundTheAppRestarts() {
		// The main screen is built from the intent the start screen sent, through a controller, so
		// the test can drive its lifecycle step by step.
		AppRun.launch();
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, AppRun.nextStarted())
				.setup();
		AppRun.settle();
		// Nine minutes away leaves the main screen running and starts nothing. Eleven minutes away
		// finishes it and opens the start screen again.
		leaveWithHomeFor(c, 9);
		assertFalse(c.get().isFinishing());
		assertNull(AppRun.nextStarted());

		leaveWithHomeFor(c, 11);
		assertTrue(c.get().isFinishing());
		assertEquals(StartActivity.class, started());
	}

	/** Home pressed, then back after that many minutes (the time the app noted is moved back). */
	private static void leaveWithHomeFor(ActivityController<?> c, int minutes) {
		// Pause, user-leaving and stop together act like a Home press, and the app notes the time.
		// Moving that time back by minutes*60*1000 ms (9 gives 540000) makes the return look that
		// late. The 1000L keeps the arithmetic in long.
		c.pause().userLeaving().stop();
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		long left = prefs.getLong("last_user_left_by_home_time");
		assertTrue(left > 0);
		prefs.putLong("last_user_left_by_home_time", left - minutes * 60 * 1000L);
		c.restart().start().resume();
	}
}
