/*
 * Drives an audio's comment page through the UI and checks what it shows and what reaches the stub
 * server. comments() walks from the main screen through search to the comment entry of a named
 * audio row, and returns the page that AppRun.follow() reports as started. The tests then read
 * texts by view id and list rows through ListRows. The reply test logs in first and counts the
 * server's reports before publishing, so the report its publish causes is the one at that old
 * count.
 */
package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.CommentActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.SearchActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments job X8 (JOBS.md): the comment page of an audio, opened from the "评论:N" entry of an
 * audio search result; audio 10101 (新闻早班车 第1期) has two comments, the second quoting the first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

	/**
	 * Milliseconds AppRun.idleUntil may wait for the review toast and for the report to arrive.
	 */
	private static final long WAIT = 8000;

	/** Main screen -> search -> audio results for 新闻 -> the audio row's comment entry. */
	private static CommentActivity comments(NewMainActivity main, String audio) {
		// Menu item id 17 is handed straight to the options handler, and the activity it starts is
		// picked up by the next follow().
		main.onOptionsItemSelected(new RoboMenuItem(17));
		SearchActivity search = AppRun.follow();
		SearchMusicJobsTest.choose(search, "节目");
		EditText field = (EditText) search.findViewById(R.id.search);
		field.setText("新闻");
		search.findViewById(R.id.radio0).performClick();
		// Lets the search answer and the result list fill before a row is looked up by its title.
		AppRun.settle();
		View row = ListRows.view(search.findViewById(R.id.search_ragmlv_audio), audio);
		AppRun.click(row.findViewById(R.id.program_detail_adapter_audio_tv_comment_count));
		return AppRun.follow();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static View list(CommentActivity page) {
		return page.findViewById(R.id.ralmll_comment);
	}

	private static void publish(CommentActivity page, String content) {
		((EditText) page.findViewById(R.id.publish_content)).setText(content);
		AppRun.click(page, R.id.publish_btn);
	}

	@Test
	public void x8CommentsShowWithQuotesAndAReplyIsPendingAtTheTop() {
		NewMainActivity main = AppRun.start();
		DetailJobsTest.sinaLogin(main);
		CommentActivity page = comments(main, "新闻早班车 第1期");
		assertEquals("共有2个评论", text(page, R.id.alert_txt));
		assertEquals(Arrays.asList("同意楼上！", "每天早上必听，节奏很好。"), ListRows.of(list(page)));
		View quoted = ListRows.view(list(page), "同意楼上！");
		assertEquals(1, ((LinearLayout) quoted.findViewById(R.id.parentList)).getChildCount());
		// reply to the second comment
		AppRun.click(quoted.findViewById(R.id.iv_reply));
		// Counted before publishing, so the report this publish sends is the entry at this index,
		// whatever earlier steps reported.
		int reports = AppRun.server().reports().size();
		publish(page, "说得好");
		// Publishing does not finish at once, so the test waits for the review toast; settle then
		// lets the list redraw with the new row at the top.
		AppRun.idleUntil(() -> "评论正在审核中".equals(ShadowToast.getTextOfLatestToast()), WAIT);
		AppRun.settle();
		List<String> rows = ListRows.of(list(page));
		assertEquals("说得好", rows.get(0));
		View pending = ListRows.view(list(page), "说得好");
		assertEquals("您的评论正在审核中...", text(pending, R.id.ipfrom_txt));
		// the quote chain: the replied comment and the one it quotes
		assertEquals(2, ((LinearLayout) pending.findViewById(R.id.parentList)).getChildCount());
		// Comments are held by audio id, and 10101 is 新闻早班车 第1期, so the two seeded comments plus
		// this reply make three, with the reply last.
		List<Map<String, Object>> held = AppRun.server().comments(10101);
		assertEquals(3, held.size());
		assertEquals("说得好", held.get(2).get("comment_contents"));
		assertNotNull(held.get(2).get("quote"));
		// The report arrives apart from the comment itself, so it is awaited separately before it
		// is read.
		AppRun.idleUntil(() -> AppRun.server().reports().size() > reports, WAIT);
		Map<String, String> report = AppRun.server().reports().get(reports);
		assertEquals("1", report.get("cate"));
		assertEquals("10101", report.get("objectid"));
		assertEquals("说得好", report.get("content"));
	}

	@Test
	public void emptyCommentIsRefusedAndAnAudioWithoutCommentsInvitesTheFirst() {
		CommentActivity page = comments(AppRun.start(), "新闻早班车 第2期");
		assertEquals("还没有评论，快来抢沙发哦！", text(page, R.id.alert_txt));
		// An empty text is refused on the page: the toast is checked, and the server still holds
		// no comment for audio 10102.
		publish(page, "");
		assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppRun.server().comments(10102).size());
	}
}
