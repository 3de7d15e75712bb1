/*
 * Drives the app's search screen and music screens under Robolectric and checks what each screen
 * shows and which screen a tap starts next. The search screen is reached from the main screen's
 * menu item 17 or from the music home's menu. Helpers pick a search type from the popup, type a
 * keyword and fire the keyboard's search action, then read or tap list rows by their text through
 * ListRows. Each test starts the app through AppRun and then follows the screens in the order they
 * were started. started() checks the next started intent against the expected class and returns it
 * so its extras can be checked.
 */
package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.MusicAlbumActivity;
import com.tortemex.fhdt.activity.MusicCategoryActivity;
import com.tortemex.fhdt.activity.MusicRankingDetailActivity;
import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.activity.MusicSongsterListActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.SearchActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;

import java.util.Arrays;
import java.util.List;

import mh.lx.listening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Search and music jobs X5-X7 and X9-X11 (JOBS.md), from the main screen's search and Home's
 * music row, against the stub content server's catalogue (hot words, programs, singers 林川 / 周远
 * / 苏晴 / 许宁, charts 热歌榜 / 新歌榜, themes 清晨 / 深夜).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMusicJobsTest {

	/** Main screen -> action bar Search (opens on the story search). */
	private static SearchActivity search() {
		NewMainActivity main = AppRun.start();
		// A bare RoboMenuItem carrying id 17 goes straight to onOptionsItemSelected, so no menu
		// has to be inflated or shown first.
		main.onOptionsItemSelected(new RoboMenuItem(17));
		// The result of AppRun.follow() is typed by this method's return type, so if another
		// screen was started, the cast to SearchActivity fails here.
		return AppRun.follow();
	}

	/** Chooses a search type from the choose button's popup. */
	static void choose(SearchActivity search, String type) {
		// The popup must be opened before its row is looked up, so these two calls keep this
		// order. type is the row's shown text, such as 节目.
		AppRun.click(search, R.id.btn_choose);
		AppRun.tap(AppRun.popup(), type);
	}

	/** Types the keyword and presses the keyboard's search key. */
	private static void type(Activity a, String keyword) {
		EditText field = (EditText) a.findViewById(R.id.search);
		field.setText(keyword);
		// onEditorAction with IME_ACTION_SEARCH runs the field's editor-action handling as the
		// keyboard's search key would, without any keyboard.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// settle() runs before any caller reads result rows.
		AppRun.settle();
	}

	/** Taps a tab (a radio button, which has no click listener of its own). */
	private static void tab(Activity a, int id) {
		// performClick on a RadioButton checks it, and checking it is what reaches the group's
		// checked-change handling.
		a.findViewById(id).performClick();
		AppRun.settle();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the current layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Class<?> screen) {
		Intent i = AppRun.nextStarted();
		// A null intent gives a null class name, so a screen that was never started fails as an
		// assertion naming the expected screen instead of as a NullPointerException.
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	private static List<?> playList(Intent player) {
		// Typed as List<?> because callers check only its size. Tapping a row from a list puts
		// that list here, and play_index marks the tapped entry.
		return (List<?>) player.getSerializableExtra("play_list");
	}

	/** Home's music row title: the music home (music categories and themes). */
	private static FragmentHostActivity musicHome() {
		NewMainActivity main = AppRun.start();
		ListView home = (ListView) main.findViewById(R.id.fragment_newmain_list);
		// Waits up to 8000 ms for the home list to have an adapter with more than five rows, so
		// that count - 3 below is a real row.
		AppRun.idleUntil(() -> home.getAdapter() != null && home.getAdapter().getCount() > 5, 8000);
		// scrolled down to the music row
		home.setSelection(home.getAdapter().getCount() - 3);
		// Measuring and laying out at the list's own size makes the ListView build row views for
		// the new selection now, so the tap below can find the 音乐主题 text among them.
		home.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(home.getHeight(), View.MeasureSpec.EXACTLY));
		home.layout(home.getLeft(), home.getTop(), home.getRight(), home.getBottom());
		AppRun.tap(main, "音乐主题");
		return AppRun.follow();
	}

	private static View grid(Activity a) {
		// The music home's category and theme tiles sit in this view, and ListRows reads their
		// titles from it.
		return a.findViewById(R.id.program_category_gridview);
	}

	// ------------------ X5 - X7 ------------------

	@Test
	public void x5HotWordsShowAndThePopupSwitchesToProgramSearch() {
		SearchActivity search = search();
		// The screen opens on the story type: the button reads 有声书 and the hint asks for audio
		// novels.
		assertEquals("有声书", text(search, R.id.btn_choose));
		assertEquals("搜索有声小说", ((EditText) search.findViewById(R.id.search)).getHint().toString());
		assertEquals("新闻", text(search, R.id.hot0));
		assertEquals("读书", text(search, R.id.hot7));
		// Slot hot10 must show the same word as hot1. A change in how slots past the catalogue's
		// words are filled breaks this line.
		assertEquals(text(search, R.id.hot1), text(search, R.id.hot10));
		choose(search, "节目");
		assertEquals("节目", text(search, R.id.btn_choose));
		assertEquals("搜索栏目", ((EditText) search.findViewById(R.id.search)).getHint().toString());
		// Under the program type, a hot word opens that program's detail directly. For 哲学 that is
		// program id 106.
		AppRun.tap(search, "哲学");
		assertEquals(106, started(ProgramDetailActivity.class).getIntExtra("ID", 0));
	}

	@Test
	public void x6ProgramAndAudioSearchOpenOrPlayWhatIsTapped() {
		SearchActivity search = search();
		choose(search, "节目");
		type(search, "财经");
		View programs = search.findViewById(R.id.search_ragmlv_program);
		// ListRows.of gives the row titles in order, so exactly one program may match 财经.
		assertEquals(Arrays.asList("财经观察"), ListRows.of(programs));
		((AdapterView<?>) programs).performItemClick(null, 0, 0); // the pull-down header opens nothing
		ListRows.tap(programs, "财经观察");
		assertEquals(102, started(ProgramDetailActivity.class).getIntExtra("ID", 0));
		// radio0 shows the audio results for the same keyword without typing it again.
		tab(search, R.id.radio0);
		View audios = search.findViewById(R.id.search_ragmlv_audio);
		assertTrue(ListRows.of(audios).contains("财经观察 第2期"));
		ListRows.tap(audios, "财经观察 第2期");
		List<?> list = playList(started(NewPlayerActivity.class));
		// An audio tapped in search results is queued alone, so the player gets a one-item list.
		assertEquals(1, list.size());
	}

	@Test
	public void searchWithoutResultShowsTheEmptyViewAndAnEmptyKeywordIsRefused() {
		SearchActivity search = search();
		choose(search, "节目");
		type(search, "没有这个节目");
		// A search with no match shows tv_search_empty and leaves the program list without rows.
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());
		assertTrue(ListRows.of(search.findViewById(R.id.search_ragmlv_program)).isEmpty());
		// An empty keyword gets a toast instead of a search.
		type(search, "");
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void audioResultsPageToTheEnd() {
		SearchActivity search = search();
		choose(search, "节目");
		((EditText) search.findViewById(R.id.search)).setText("新闻");
		tab(search, R.id.radio0);
		View audios = search.findViewById(R.id.search_ragmlv_audio);
		// The first load fills 20 rows and the more footer brings the total to 25. After that the
		// footer shows its no-more text.
		assertEquals(20, ListRows.of(audios).size());
		AppRun.click(audios.findViewById(R.id.views_more_content));
		assertEquals(25, ListRows.of(audios).size());
		assertEquals("没有更多了", ((TextView) audios.findViewById(R.id.views_more_text)).getText().toString());
		// A further footer click after the end must add nothing: the count stays 25.
		audios.findViewById(R.id.views_more_content).performClick();
		AppRun.settle();
		assertEquals(25, ListRows.of(audios).size());
	}

	@Test
	public void storySearchOpensTheAudiobookScreen() {
		SearchActivity search = search();
		// There is no choose() call, so this searches under the starting story type. That is why
		// the tap opens VoiceStoryActivity and not the program detail.
		type(search, "三国");
		View stories = search.findViewById(R.id.search_ragmlv_program);
		assertEquals(Arrays.asList("三国评书"), ListRows.of(stories));
		ListRows.tap(stories, "三国评书");
		assertEquals(104, started(VoiceStoryActivity.class).getIntExtra("ID", 0));
	}

	@Test
	public void x7MusicSearchFindsSingersAndSongs() {
		FragmentHostActivity music = musicHome();
		// From the music home the same menu id 17 opens search already set to the music type.
		shadowOf(music).clickMenuItem(17);
		SearchActivity search = AppRun.follow();
		assertEquals("音乐", text(search, R.id.btn_choose));
		type(search, "林");
		View singers = search.findViewById(R.id.singer_listView);
		// Part of a name is enough: 林 matches the one singer 林川.
		assertEquals(Arrays.asList("林川"), ListRows.of(singers));
		ListRows.tap(singers, "林川");
		// The singer screen gets the singer's id under singerid, and 林川's is 1.
		assertEquals(1, started(MusicSongsterDetailActivity.class).getIntExtra("singerid", 0));
		// radio1 switches to song results, and the keyword is typed again for that tab.
		tab(search, R.id.radio1);
		type(search, "晴天");
		View songs = search.findViewById(R.id.song_listView);
		assertEquals(Arrays.asList("晴天"), ListRows.of(songs));
		ListRows.tap(songs, "晴天");
		assertEquals(1, playList(started(NewPlayerActivity.class)).size());
	}

	// ------------------ X9 - X11 ------------------

	@Test
	public void x9MusicHomeLeadsToSingerListsRankingsAndThemes() {
		FragmentHostActivity music = musicHome();
		// The grid has the singer and chart entries before the two themes.
		assertEquals(Arrays.asList("歌手", "排行榜", "清晨", "深夜"), ListRows.of(grid(music)));
		ListRows.tap(grid(music), "深夜");
		// A theme tile starts the player at once with the theme's three songs, with no list screen
		// in between.
		assertEquals(3, playList(started(NewPlayerActivity.class)).size());
		// Both the chart and singer entries open MusicCategoryActivity, which lists charts or
		// singer kinds in R.id.list.
		ListRows.tap(grid(music), "排行榜");
		MusicCategoryActivity charts = AppRun.follow();
		assertEquals(Arrays.asList("热歌榜", "新歌榜"), ListRows.of(charts.findViewById(R.id.list)));
		ListRows.tap(charts.findViewById(R.id.list), "新歌榜");
		// The chart screen gets its id under rankId, and 新歌榜's is 422.
		assertEquals(422, started(MusicRankingDetailActivity.class).getIntExtra("rankId", 0));
		ListRows.tap(grid(music), "歌手");
		MusicCategoryActivity kinds = AppRun.follow();
		ListRows.tap(kinds.findViewById(R.id.list), "华语女歌手");
		MusicSongsterListActivity singers = AppRun.follow();
		// Only the two singers of the 华语女歌手 kind are listed, in catalogue order.
		assertEquals(Arrays.asList("苏晴", "许宁"), ListRows.of(singers.findViewById(R.id.list)));
	}

	@Test
	public void x10SingerDetailPlaysSongsAndOpensAlbums() {
		FragmentHostActivity music = musicHome();
		ListRows.tap(grid(music), "歌手");
		MusicCategoryActivity kinds = AppRun.follow();
		ListRows.tap(kinds.findViewById(R.id.list), "华语男歌手");
		MusicSongsterListActivity singers = AppRun.follow();
		ListRows.tap(singers.findViewById(R.id.list), "林川");
		MusicSongsterDetailActivity singer = AppRun.follow();
		assertEquals("林川", text(singer, R.id.songster_name));
		// The header counts read label:number: 1 album and 2 songs for 林川.
		assertEquals("专辑:1", text(singer, R.id.songster_special));
		assertEquals("单曲:2", text(singer, R.id.songster_music));
		View songs = singer.findViewById(R.id.music_list);
		assertEquals(Arrays.asList("远方的路", "夜航"), ListRows.of(songs));
		ListRows.tap(songs, "夜航");
		Intent player = started(NewPlayerActivity.class);
		assertEquals(2, playList(player).size());
		// Tapping 夜航, the second row, queues both songs and starts at index 1, the tapped row.
		assertEquals(1, player.getIntExtra("play_index", -1));
		// radio1 on the singer screen shows the album list that the next line taps.
		tab(singer, R.id.radio1);
		ListRows.tap(singer.findViewById(R.id.album_list), "远方");
		MusicAlbumActivity album = AppRun.follow();
		assertEquals("远方", text(album, R.id.albumname));
		View tracks = album.findViewById(R.id.list);
		assertEquals(Arrays.asList("远方的路", "夜航"), ListRows.of(tracks));
		// "more" on a song: favourite it, then the same menu offers to undo it
		AppRun.click(ListRows.view(tracks, "夜航").findViewById(R.id.iv_fun));
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the more dialog is the favourite switch. It reads 收藏 before saving, and the
		// next dialog must read 取消收藏.
		assertEquals("收藏", more.getListView().getAdapter().getItem(1));
		shadowOf(more).clickOnItem(1);
		AppRun.settle();
		AppRun.click(ListRows.view(tracks, "夜航").findViewById(R.id.iv_fun));
		assertEquals("取消收藏", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
		// Item 0 of the same menu plays the song, starting the player at index 1, 夜航's place in
		// the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRun.settle();
		assertEquals(1, started(NewPlayerActivity.class).getIntExtra("play_index", -1));
	}

	@Test
	public void x11RankingShowsBadgesAndArrowsAndPlaysTheTappedSong() {
		FragmentHostActivity music = musicHome();
		ListRows.tap(grid(music), "排行榜");
		MusicCategoryActivity charts = AppRun.follow();
		ListRows.tap(charts.findViewById(R.id.list), "热歌榜");
		MusicRankingDetailActivity chart = AppRun.follow();
		View songs = chart.findViewById(R.id.listView);
		assertEquals(Arrays.asList("晴天", "远方的路", "灯火", "听雨"), ListRows.of(songs));
		View first = ListRows.view(songs, "晴天");
		// getCreatedFromResId tells which drawable resource a view was given. The first row must
		// carry the first-place badge background.
		assertEquals(R.drawable.music_ranking_first, shadowOf(first.findViewById(R.id.tv_order).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.music_ranking_top, shadowOf(((ImageView) first.findViewById(R.id.iv_order_compare)).getDrawable()).getCreatedFromResId());
		// The third row gets the third-place badge, and its compare arrow differs from the first
		// row's.
		View third = ListRows.view(songs, "灯火");
		assertEquals(R.drawable.music_ranking_third, shadowOf(third.findViewById(R.id.tv_order).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.music_ranking_bottom, shadowOf(((ImageView) third.findViewById(R.id.iv_order_compare)).getDrawable()).getCreatedFromResId());
		// The fourth row's rank shows as the plain text 4.
		assertEquals("4", ((TextView) ListRows.view(songs, "听雨").findViewById(R.id.tv_order)).getText().toString());
		ListRows.tap(songs, "灯火");
		Intent player = started(NewPlayerActivity.class);
		assertEquals(4, playList(player).size());
		// The whole chart of four songs becomes the queue, starting at index 2, 灯火's row.
		assertEquals(2, player.getIntExtra("play_index", -1));
	}
}
