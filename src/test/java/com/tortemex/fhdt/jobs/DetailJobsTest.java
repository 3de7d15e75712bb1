/*
 * Drives the program detail screen, reached from the main screen's search, against the stub
 * server. It covers the header and episode paging, what starts the player for free, trial and
 * bought programs, subscribing, and sharing. Helpers turn a user's route into one call: detail()
 * returns the screen AppRun.follow() reports, sinaLogin() leaves the app logged in, and
 * startedPlayer() and playList() read the intent that an episode tap started. Tests that check a
 * server report record the report count first, then wait for the list to grow past it.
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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.AccountActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.ShareContentActivity;
import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.SettingsPrefs;

import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Program detail jobs X1-X4 (JOBS.md): the detail screen reached from the main screen's search
 * hot words, against the stub content server. Programs: 101 新闻早班车 (free, 25 episodes),
 * 102 财经观察 (free, not subscribed), 103 历史那些事 (paid, episodes 1-2 are trial items).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	/**
	 * Milliseconds allowed for toasts, login and reports to arrive.
	 */
	private static final long WAIT = 8000;

	/** Main screen -> action bar Search -> the hot word's chip: the program's detail screen. */
	static ProgramDetailActivity detail(NewMainActivity main, String hotWord) {
		// Menu item id 17 goes straight to the options handler, and follow() returns the activity
		// it started.
		main.onOptionsItemSelected(new RoboMenuItem(17));
		Activity search = AppRun.follow();
		AppRun.tap(search, hotWord);
		return AppRun.follow();
	}

	/** Logs in through the Sina stand-in from the Mine tab's header; returns the user name. */
	static String sinaLogin(NewMainActivity main) {
		// Searches the attached fragments for the MineFragment; if several matched, the last one's
		// view would be used, and if none did, mine stays null.
		View mine = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				mine = f.getView();
			}
		}
		AppRun.click(mine.findViewById(R.id.login));
		AccountActivity account = AppRun.follow();
		AppRun.click(account, R.id.account_sina);
		// The account screen finishes once the login answer is handled, so waiting on that keeps
		// the preference read below from running before the user name is stored.
		AppRun.idleUntil(account::isFinishing, WAIT);
		return SettingsPrefs.getInstance().getString("uname");
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.program_detail_activity_ragmlv);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent startedPlayer() {
		// AppRun.nextStarted() gives the next activity intent the app started, or null when none
		// is left, and a null fails here with a plain message.
		Intent i = AppRun.nextStarted();
		assertNotNull("nothing started", i);
		assertEquals(NewPlayerActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	private static List<?> playList(Intent player) {
		// The player gets the rows it may play as a serialized list in play_list, and the tapped
		// row's zero-based position in play_index.
		return (List<?>) player.getSerializableExtra("play_list");
	}

	private static void awaitToast(String text) {
		AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
	}

	/** The share sheet opened from the action bar's share item. */
	private static View shareSheet(ProgramDetailActivity detail) {
		// Menu item id 14 goes to the options handler; settle lets the fragment transaction run
		// before the sheet is looked up by its tag, programshare.
		detail.onOptionsItemSelected(new RoboMenuItem(14));
		AppRun.settle();
		DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("programshare");
		assertNotNull("no share sheet", sheet);
		return sheet.getView();
	}

	// ------------------ X1 - X4 ------------------

	@Test
	public void x1DetailShowsHeaderIntroAndPagesEpisodesToTheEnd() {
		ProgramDetailActivity detail = detail(AppRun.start(), "新闻");
		assertEquals("新闻早班车", text(detail, R.id.program_name));
		assertEquals("王晨", text(detail, R.id.program_compere));
		assertTrue(text(detail, R.id.update_at).endsWith("人订阅"));
		assertEquals("共25期", text(detail, R.id.total));
		ListView list = list(detail);
		// The first page holds 20 of the 25 episodes; the more footer loads the last 5, after
		// which the footer says none are left.
		assertEquals(20, ListRows.of(list).size());
		assertEquals("新闻早班车 第1期", ListRows.of(list).get(0));
		AppRun.click(list.findViewById(R.id.views_more_content));
		assertEquals(25, ListRows.of(list).size());
		assertEquals("新闻早班车 第25期", ListRows.of(list).get(24));
		assertEquals("没有更多了", text(detail, R.id.views_more_text));
		// sorted the other way: the newest first, from the first page again
		AppRun.click(detail, R.id.order);
		assertEquals(20, ListRows.of(list).size());
		assertEquals("新闻早班车 第25期", ListRows.of(list).get(0));
		assertEquals("新闻早班车", text(detail, R.id.program_name));
	}

	@Test
	public void x2FreeEpisodePlaysWithTheWholeList() {
		ProgramDetailActivity detail = detail(AppRun.start(), "新闻");
		ListRows.tap(list(detail), "新闻早班车 第3期");
		Intent player = startedPlayer();
		// Tapping 第3期 passes the 20 loaded rows as the play list, and its index is 2 because
		// positions count from 0.
		assertEquals(20, playList(player).size());
		assertEquals(2, player.getIntExtra("play_index", -1));
	}

	@Test
	public void unboughtProgramPlaysTrialItemsOnlyElseAsksToBuy() {
		ProgramDetailActivity detail = detail(AppRun.start(), "历史");
		ListView list = list(detail);
		// Program 103 lists 5 episodes, but only trial items 1 and 2 may play while it is
		// unbought, so tapping 第2讲 gives a play list of those 2 with index 1.
		assertEquals(5, ListRows.of(list).size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_buy).getVisibility());
		ListRows.tap(list, "历史那些事 第2讲");
		Intent player = startedPlayer();
		assertEquals(2, playList(player).size());
		assertEquals(1, player.getIntExtra("play_index", -1));
		ListRows.tap(list, "历史那些事 第4讲");
		// A non-trial episode starts nothing; it shows the dialog whose title is the buyfirst
		// string instead.
		assertNull(AppRun.nextStarted());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(detail.getString(R.string.buyfirst), shadowOf(dialog).getTitle().toString());
		dialog.dismiss();
		// the buy button asks a visitor to log in first
		AppRun.click(detail, R.id.btn_buy);
		assertEquals(AccountActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void boughtProgramPlaysTheWholeList() {
		NewMainActivity main = AppRun.start();
		String user = sinaLogin(main);
		// Marks program 103 paid for the user just logged in, before the detail screen loads. The
		// screen then hides the buy button and the whole list of 5 plays, with 第4讲 at index 3.
		AppRun.setPaid(user, 103);
		ProgramDetailActivity detail = detail(main, "历史");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
		ListRows.tap(list(detail), "历史那些事 第4讲");
		Intent player = startedPlayer();
		assertEquals(5, playList(player).size());
		assertEquals(3, player.getIntExtra("play_index", -1));
	}

	@Test
	public void x3SubscribeAndUnsubscribeFromDetail() {
		ProgramDetailActivity detail = detail(AppRun.start(), "财经");
		// The server keeps subscriptions per device id, so the checks read them for this device
		// rather than for a user.
		String device = DeviceInfo.getInstance().getDeviceId();
		assertFalse(AppRun.server().deviceSubscriptions(device).contains(102));
		// The same button toggles: the first tap adds program 102 and the second removes it, and
		// each is confirmed by its own toast before the server is checked.
		AppRun.click(detail, R.id.subscribe);
		awaitToast(detail.getString(R.string.add_subscribe_success));
		assertTrue(AppRun.server().deviceSubscriptions(device).contains(102));
		AppRun.click(detail, R.id.subscribe);
		awaitToast(detail.getString(R.string.delete_subscribe_success));
		assertFalse(AppRun.server().deviceSubscriptions(device).contains(102));
	}

	@Test
	public void x4ShareToWeiboShowsTheResultAndIsReported() {
		NewMainActivity main = AppRun.start();
		sinaLogin(main);
		ProgramDetailActivity detail = detail(main, "新闻");
		AppRun.click(shareSheet(detail).findViewById(R.id.sina));
		ShareContentActivity share = AppRun.follow();
		assertTrue(text(share, R.id.share_content).contains("《新闻早班车》"));
		// Counted before sending, so the share's report is the entry at this index.
		int reports = AppRun.server().reports().size();
		AppRun.click(share, R.id.share_send);
		awaitToast("分享成功");
		assertTrue(share.isFinishing());
		AppRun.idleUntil(() -> AppRun.server().reports().size() > reports, WAIT);
		Map<String, String> report = AppRun.server().reports().get(reports);
		// The report carries 3 in cate and program 101 in objectid, where the comment reply's
		// report carried 1 and the audio id.
		assertEquals("3", report.get("cate"));
		assertEquals("101", report.get("objectid"));
	}

	@Test
	public void wechatShareNeedsTheWechatAppAndIsReported() {
		NewMainActivity main = AppRun.start();
		sinaLogin(main);
		ProgramDetailActivity detail = detail(main, "新闻");
		AppRun.click(shareSheet(detail).findViewById(R.id.wx_session));
		// With the package not installed, the share stops at this toast. Installing that package
		// through the package manager shadow lets the next share go through.
		awaitToast("请确保您安装了微信");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(detail.getPackageManager()).installPackage(wechat);
		int reports = AppRun.server().reports().size();
		// The sheet is opened again through shareSheet(), which asserts that it exists, before the
		// second share target is tapped.
		AppRun.click(shareSheet(detail).findViewById(R.id.wx_friends));
		awaitToast("分享成功");
		AppRun.idleUntil(() -> AppRun.server().reports().size() > reports, WAIT);
		Map<String, String> report = AppRun.server().reports().get(reports);
		assertEquals("3", report.get("cate"));
		assertEquals("101", report.get("objectid"));
	}
}
