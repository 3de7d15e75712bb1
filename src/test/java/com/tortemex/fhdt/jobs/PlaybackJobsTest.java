package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ExitTimerSettings;
import com.tortemex.fhdt.util.PlayerState;

import java.time.Duration;

import mh.lx.listening.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Playback jobs P1-P13 (JOBS.md) from StartActivity against the stub content server, then the
 * rules they rest on. The host's parts: the media the app plays (ShadowMediaPlayer, each audio
 * 60 s long) and PlayerService, created once and handed to every bindService as the system does;
 * the intents the app starts it with are delivered to it (commands).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

	static final int LENGTH = 60000;
	PlayerService service;
	org.robolectric.android.controller.ServiceController<PlayerService> serviceHost;
	org.robolectric.android.controller.ServiceController<com.tortemex.fhdt.service.ExitService> exitHost;

	@Before
	public void setUp() {
		AppRun.reset();
		PlayerState.setPrograms(null);
		PlayerState.setIndex(0);
		PlayerState.setStatus("stop");
		PlayerState.setPlaybackMode(0);
		ExitTimerSettings.exitTime = 0;
		ExitTimerSettings.remainingTime = 0;
		for (int pid = 100; pid <= 108; pid++) {
			for (int n = 1; n <= 25; n++) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.server().audioFileUrl(pid * 100 + n)),
						new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
			}
		}
		for (String song : new String[] { "101", "102", "201", "301", "302", "401" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.server().songFileUrl(song)),
					new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		}
		serviceHost = Robolectric.buildService(PlayerService.class).create();
		service = serviceHost.get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PlayerService.class),
				service.onBind(null));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Does what the system does with the services the app started or stopped: commands go to
	 * PlayerService and ExitService (created on its first start), a stop destroys the service.
	 */
	void commands() {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			if (PlayerService.class.getName().equals(name)) {
				service.onStartCommand(i, 0, 1);
			} else if (com.tortemex.fhdt.service.ExitService.class.getName().equals(name)) {
				if (exitHost == null) {
					exitHost = Robolectric.buildService(com.tortemex.fhdt.service.ExitService.class, i).create();
				}
				exitHost.withIntent(i).startCommand(0, 1);
			}
		}
		while ((i = shadowOf(app()).getNextStoppedService()) != null) {
			String name = i.getComponent().getClassName();
			if (PlayerService.class.getName().equals(name)) {
				serviceHost.destroy();
			} else if (com.tortemex.fhdt.service.ExitService.class.getName().equals(name) && exitHost != null) {
				exitHost.destroy();
				exitHost = null;
			}
		}
		AppRun.settle();
	}

	/** Home tab: scrolls the list to the item titled so and taps its image. */
	static void tapHome(NewMainActivity main, String title) {
		ListView list = (ListView) main.findViewById(R.id.fragment_newmain_list);
		View item = null;
		for (int pos = 0; item == null && pos < list.getCount(); pos++) {
			list.setSelection(pos);
			idle(100);
			item = titled(list, title);
		}
		assertNotNull(title, item);
		AppRun.click(item.findViewById(R.id.newmain_adapter_program_item_iv));
	}

	/** The shown reply button of the comment row whose text is this. */
	private static View replyOf(View v, String comment) {
		if (v.getId() == R.id.content_txt && comment.equals(((TextView) v).getText().toString())) {
			View reply = ((View) v.getParent()).findViewById(R.id.iv_reply);
			return reply != null && reply.isShown() ? reply : null;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = replyOf(((ViewGroup) v).getChildAt(i), comment);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View titled(View v, String title) {
		if (v.getId() == R.id.newmain_adapter_program_item_tv && title.equals(((TextView) v).getText().toString())) {
			return (View) v.getParent();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = titled(((ViewGroup) v).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Main screen -> Home -> an audio of the row 最新声音: the player, playing it. */
	NewPlayerActivity playFromHome(String title) {
		tapHome(AppRun.start(), title);
		NewPlayerActivity player = AppRun.follow();
		idle(100);
		AppRun.settle();
		return player;
	}

	/** Scrolls the player's list to its tab bar (row 3) and clicks a view there. */
	static void clickTab(NewPlayerActivity player, int id) {
		clickRow(player, 3, id);
	}

	/** Scrolls the player's list to a row and clicks a view there. */
	static void clickRow(NewPlayerActivity player, int row, int id) {
		ListView list = (ListView) player.findViewById(R.id.main_list);
		list.setSelection(row);
		idle(100);
		player.findViewById(id).performClick();
		AppRun.settle();
	}

	/** Main screen -> Home -> the audiobook 睡前故事 (4 free episodes). */
	static VoiceStoryActivity openStory() {
		return openStory(AppRun.start(), "睡前故事");
	}

	/** Home -> an audiobook of the row 有声书. */
	static VoiceStoryActivity openStory(NewMainActivity main, String title) {
		tapHome(main, title);
		return AppRun.follow();
	}

	/** Logs in with an own account from the Mine tab's header; returns the main screen. */
	static NewMainActivity login(String user, String password) {
		NewMainActivity main = AppRun.start();
		AppRun.click(main, R.id.login);
		Activity account = AppRun.follow();
		AppRun.click(account, R.id.account_ifeng);
		Activity login = AppRun.follow();
		android.widget.ImageView captcha = (android.widget.ImageView) login.findViewById(R.id.login_et_auth_iv);
		AppRun.idleUntil(() -> captcha.getDrawable() != null, 8000);
		((TextView) login.findViewById(R.id.login_et_email)).setText(user);
		((TextView) login.findViewById(R.id.login_et_password)).setText(password);
		((TextView) login.findViewById(R.id.login_et_auth)).setText(AppRun.server().lastCaptcha());
		AppRun.click(login, R.id.login_b_login);
		AppRun.idleUntil(login::isFinishing, 8000);
		AppRun.returnResult(login, account);
		AppRun.nextStarted();
		return main;
	}

	static android.app.AlertDialog dialog() {
		AppRun.settle();
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static String started() {
		Intent i = AppRun.nextStarted();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Taps episode n of the audiobook's grid and follows into the player, playing it. */
	NewPlayerActivity play(VoiceStoryActivity story, int n) {
		AppRun.tap(story, String.valueOf(n));
		NewPlayerActivity player = AppRun.follow();
		idle(100);
		AppRun.settle();
		return player;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void dump(View v, String indent) {
		String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println("DUMP " + indent + v.getClass().getSimpleName() + (v.getId() > 0x7f000000 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + t + (v.isShown() ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The position the player shows, in seconds; asserted within a second of the expected one. */
	static void assertAt(int seconds, Activity player) {
		String[] t = text(player, R.id.current_time).split(":");
		int at = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
		assertTrue("at " + at + " s, expected " + seconds, Math.abs(at - seconds) <= 1);
	}

	/** Scrolls the list until a row shows this text; returns that text view. */
	static TextView scrollTo(ListView list, String text) {
		TextView t = null;
		for (int pos = 0; t == null && pos < list.getCount(); pos++) {
			list.setSelection(pos);
			idle(100);
			t = AppRun.find(list, text);
		}
		assertNotNull(text, t);
		return t;
	}

	/** Plays on for ms of the clock (the media plays, the player's ticker updates). */
	static void playFor(long ms) {
		idle(ms);
		AppRun.settle();
	}

	// P1: the player opens and plays the chosen item; title, progress.
	@Test
	public void playList() {
		VoiceStoryActivity story = openStory();
		assertEquals("睡前故事", text(story, R.id.name));
		NewPlayerActivity player = play(story, 2);
		assertEquals("睡前故事 第2夜", text(player, R.id.audio_name));
		playFor(5000);
		assertAt(5, player);
		assertEquals("01:00", text(player, R.id.total_time));
		assertTrue(PlayerState.isPlaying());
	}

	// P1: an item played before resumes where it was left, with a toast, unless it was (nearly) done.
	@Test
	public void resumesFromTheSavedPositionUnderNinetySevenPercent() {
		NewPlayerActivity player = play(openStory(), 1);
		playFor(20000);
		AppRun.click(player, R.id.to_next);
		AppRun.click(player, R.id.to_pervious);
		playFor(1000);
		assertEquals("从上次收听的位置继续播放", toast());
		assertAt(21, player);
		playFor(38000);
		AppRun.click(player, R.id.to_next);
		ShadowToast.reset();
		AppRun.click(player, R.id.to_pervious);
		playFor(500);
		assertEquals(null, toast());
		assertAt(0, player);
	}

	// P2: pause from the player, resume from the mini player of the list screen.
	@Test
	public void pauseAndResume() {
		VoiceStoryActivity story = openStory();
		NewPlayerActivity player = play(story, 1);
		AppRun.click(player, R.id.playorpause);
		assertEquals("pause", PlayerState.getStatus());
		assertEquals("一路听书播放已暂停", toast());
		player.onBackPressed();
		AppRun.click(story, R.id.mini_player_play);
		assertEquals("play", PlayerState.getStatus());
	}

	// P2: a transient loss of audio focus pauses and regaining it resumes; a lasting loss pauses for good.
	@Test
	public void audioFocusLoss() {
		play(openStory(), 1);
		android.media.AudioManager am = (android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
		android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals("pause", PlayerState.getStatus());
		focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
		assertEquals("play", PlayerState.getStatus());
		focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
		assertEquals("pause", PlayerState.getStatus());
		focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
		assertEquals("pause", PlayerState.getStatus());
	}

	// P3: next and previous from the player.
	@Test
	public void nextAndPrevious() {
		NewPlayerActivity player = play(openStory(), 2);
		AppRun.click(player, R.id.to_next);
		assertEquals("睡前故事 第3夜", text(player, R.id.audio_name));
		AppRun.click(player, R.id.to_pervious);
		AppRun.click(player, R.id.to_pervious);
		assertEquals("睡前故事 第1夜", text(player, R.id.audio_name));
		assertTrue(PlayerState.isPlaying());
	}

	// P3: toasts at the first and last items and when the whole list has been played.
	@Test
	public void firstLastAndEndOfListToasts() {
		VoiceStoryActivity story = openStory();
		NewPlayerActivity player = play(story, 1);
		AppRun.click(player, R.id.to_pervious);
		assertEquals(player.getString(R.string.first_audio_yet), toast());
		player = play(story, 4);
		AppRun.click(player, R.id.to_next);
		assertEquals(player.getString(R.string.last_audio_yet), toast());
		playFor(LENGTH);
		assertEquals("音频全部播放完成", toast());
		assertEquals("stop", PlayerState.getStatus());
	}

	// P4: seek with the +/-15 s buttons and by dragging the progress bar.
	@Test
	public void seek() {
		NewPlayerActivity player = play(openStory(), 1);
		playFor(5000);
		AppRun.click(player, R.id.forward_15);
		playFor(1000);
		assertAt(21, player);
		AppRun.click(player, R.id.back_15);
		playFor(1000);
		assertAt(7, player);
		android.widget.SeekBar bar = (android.widget.SeekBar) player.findViewById(R.id.play_progress);
		android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(40000);
		drag.onStopTrackingTouch(bar);
		playFor(1000);
		assertAt(41, player);
	}

	// P5: the mini player of a list screen shows the playing item, plays the next one, opens the player.
	@Test
	public void miniPlayer() {
		VoiceStoryActivity story = openStory();
		play(story, 2).onBackPressed();
		assertEquals("睡前故事 第2夜", text(story, R.id.mini_player_top_text));
		assertEquals("睡前故事", text(story, R.id.mini_player_bottom_text));
		AppRun.click(story, R.id.mini_player_toNext);
		assertEquals("睡前故事 第3夜", text(story, R.id.mini_player_top_text));
		AppRun.click(story, R.id.mini_player);
		NewPlayerActivity player = AppRun.follow();
		assertEquals("睡前故事 第3夜", text(player, R.id.audio_name));
	}

	// P5: after a restart the mini player restores the playlist saved when playback paused.
	@Test
	public void miniPlayerRestoresTheSavedPlaylistAfterARestart() {
		NewPlayerActivity player = play(openStory(), 3);
		AppRun.click(player, R.id.playorpause);
		setUp();
		NewMainActivity main = AppRun.start();
		assertEquals("睡前故事 第3夜", text(main, R.id.mini_player_top_text));
		AppRun.click(main, R.id.mini_player_play);
		idle(100);
		assertTrue(PlayerState.isPlaying());
		assertEquals("睡前故事 第3夜", PlayerState.getCurrentProgram() == null ? null
				: ((com.tortemex.fhdt.entity.AudioItem) PlayerState.getCurrentProgram()).getAudioName());
	}

	/** The player notification's big view, as the status bar shows it. */
	static View notificationView() {
		android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(1331);
		assertNotNull("no player notification", n);
		android.widget.FrameLayout parent = new android.widget.FrameLayout(app());
		return n.bigContentView.apply(app(), parent);
	}

	// P6: the ongoing notification shows the item, pauses and plays, and a tap opens the player.
	@Test
	public void notification() {
		VoiceStoryActivity story = openStory();
		play(story, 2).onBackPressed();
		View n = notificationView();
		assertEquals("睡前故事 第2夜", ((TextView) n.findViewById(R.id.title)).getText().toString());
		n.findViewById(R.id.pause).performClick();
		commands();
		assertEquals("pause", PlayerState.getStatus());
		notificationView().findViewById(R.id.play).performClick();
		commands();
		assertEquals("play", PlayerState.getStatus());
		notificationView().findViewById(R.id.next).performClick();
		commands();
		assertEquals("睡前故事 第3夜", text(story, R.id.mini_player_top_text));
		android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		try {
			shadowOf(nm).getNotification(1331).contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		NewPlayerActivity player = AppRun.follow();
		assertEquals("睡前故事 第3夜", text(player, R.id.audio_name));
		scrollTo((ListView) player.findViewById(R.id.main_list), "睡前故事 第4夜");
	}

	// P6: the notification's exit ends the app: playback stops, pages close, the notification goes.
	@Test
	public void notificationExit() {
		VoiceStoryActivity story = openStory();
		NewPlayerActivity player = play(story, 1);
		notificationView().findViewById(R.id.exit).performClick();
		idle(100);
		assertTrue(player.isFinishing());
		assertTrue(story.isFinishing());
		Intent stopped = shadowOf(app()).getNextStoppedService();
		assertNotNull(stopped);
		android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(null, shadowOf(nm).getNotification(1331));
	}

	// P7: the output becoming noisy (headset unplugged) pauses; the headset button toggles and rewinds 5 s.
	@Test
	public void headset() {
		NewPlayerActivity player = play(openStory(), 1);
		playFor(10000);
		app().sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle(10);
		commands();
		assertEquals("pause", PlayerState.getStatus());
		Intent hook = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_HEADSETHOOK));
		app().sendBroadcast(hook);
		idle(10);
		commands();
		assertEquals("play", PlayerState.getStatus());
		playFor(1000);
		assertAt(6, player);
		app().sendBroadcast(hook);
		idle(10);
		commands();
		assertEquals("pause", PlayerState.getStatus());
	}

	// P7: unplugging a wired headset pauses; plugging it in does not.
	@Test
	public void headsetUnplugPauses() {
		play(openStory(), 1);
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle(10);
		commands();
		assertEquals("play", PlayerState.getStatus());
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(10);
		commands();
		assertEquals("pause", PlayerState.getStatus());
	}

	// P8: a timed exit counts down on the player and ends the app when it runs out.
	@Test
	public void sleepTimer() {
		VoiceStoryActivity story = openStory();
		NewPlayerActivity player = play(story, 1);
		AppRun.click(player, R.id.exit_timer);
		com.tortemex.fhdt.activity.ExitTimerActivity timer = AppRun.follow();
		AppRun.tap(timer, "5分钟");
		assertEquals("5分钟后退出程序", toast());
		assertTrue(timer.isFinishing());
		commands();
		idle(2000);
		assertTrue(text(player, R.id.exit_timer_yes), text(player, R.id.exit_timer_yes).matches("04:5[89]"));
		idle(5 * 60 * 1000);
		commands();
		assertTrue(player.isFinishing());
		assertTrue(story.isFinishing());
		assertEquals("stop", PlayerState.getStatus());
	}

	// P8: the timer can end the app after the current audio (only while something plays) or be cancelled.
	@Test
	public void sleepTimerAfterTheCurrentAudioOrCancelled() {
		NewPlayerActivity player = play(openStory(), 1);
		AppRun.click(player, R.id.exit_timer);
		AppRun.tap(AppRun.follow(), "5分钟");
		commands();
		AppRun.click(player, R.id.exit_timer);
		AppRun.tap(AppRun.follow(), "取消定时退出");
		assertEquals("已取消定时退出", toast());
		commands();
		idle(2000);
		assertEquals(View.GONE, player.findViewById(R.id.exit_timer_yes).getVisibility());
		AppRun.click(player, R.id.playorpause);
		AppRun.click(player, R.id.exit_timer);
		AppRun.tap(AppRun.follow(), "播放完当前音频后退出");
		assertEquals("您当前没有播放音频", toast());
		AppRun.click(player, R.id.playorpause);
		AppRun.click(player, R.id.exit_timer);
		AppRun.tap(AppRun.follow(), "播放完当前音频后退出");
		assertEquals("播放完当前音频后退出", toast());
		assertTrue(!player.isFinishing());
		playFor(LENGTH);
		commands();
		assertTrue(player.isFinishing());
		assertEquals("睡前故事 第1夜", ((com.tortemex.fhdt.entity.AudioItem) PlayerState.getCurrentProgram()).getAudioName());
		assertEquals("stop", PlayerState.getStatus());
	}

	// P9: the queue plays a tapped row; the related tab lists other programs; a comment is posted.
	@Test
	public void playerTabs() {
		NewPlayerActivity player = play(openStory(), 1);
		ListView list = (ListView) player.findViewById(R.id.main_list);
		scrollTo(list, "睡前故事 第3夜");
		AppRun.tap(player, "睡前故事 第3夜");
		assertEquals("睡前故事 第3夜", text(player, R.id.audio_name));
		clickTab(player, R.id.radio_program);
		scrollTo(list, "三国评书");
		clickTab(player, R.id.radio_comment);
		((android.widget.EditText) player.findViewById(R.id.publish_content)).setText("真好听");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> "评论正在审核中".equals(toast()), 8000);
		AppRun.settle();
		scrollTo(list, "您的评论正在审核中...");
		java.util.List<java.util.Map<String, Object>> comments = AppRun.server().comments(10003);
		assertEquals("真好听", comments.get(comments.size() - 1).get("comment_contents"));
	}

	// P9: an empty comment is refused; a reply quotes the comment replied to.
	@Test
	public void commentsRefuseEmptyAndRepliesQuote() {
		NewPlayerActivity player = play(openStory(), 4);
		ListView list = (ListView) player.findViewById(R.id.main_list);
		clickTab(player, R.id.radio_comment);
		AppRun.click(player, R.id.publish_btn);
		assertEquals("请填写评论内容！", toast());
		((android.widget.EditText) player.findViewById(R.id.publish_content)).setText("第一条");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> AppRun.server().comments(10004).size() == 1, 8000);
		AppRun.idleUntil(() -> {
			list.setSelection(list.getCount() - 2);
			idle(50);
			return replyOf(list, "第一条") != null;
		}, 8000);
		AppRun.click(replyOf(list, "第一条"));
		((android.widget.EditText) player.findViewById(R.id.publish_content)).setText("回复一下");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> AppRun.server().comments(10004).size() == 2, 8000);
		java.util.Map<String, Object> reply = AppRun.server().comments(10004).get(1);
		assertEquals("回复一下", reply.get("comment_contents"));
		assertEquals("第一条", ((java.util.Map<?, ?>) reply.get("quote")).get("comment_contents"));
	}

	// P9: a paid item without trial in the queue asks to buy first and does not play.
	@Test
	public void paidItemInTheQueueAsksToBuyFirst() {
		NewPlayerActivity player = playFromHome("历史那些事 第1讲");
		scrollTo((ListView) player.findViewById(R.id.main_list), "历史那些事 第3讲");
		AppRun.tap(player, "历史那些事 第3讲");
		assertEquals(player.getString(R.string.buy_first), toast());
		assertEquals("历史那些事 第1讲", text(player, R.id.audio_name));
	}

	// P9: the queue's get-more stops at the program's last episode.
	@Test
	public void queueGetMoreStopsAtTheEnd() {
		NewPlayerActivity player = playFromHome("新闻早班车 第25期");
		ListView list = (ListView) player.findViewById(R.id.main_list);
		scrollTo(list, "新闻早班车 第21期");
		scrollTo(list, "加载更多");
		AppRun.tap(player, "加载更多");
		scrollTo(list, "没有更多了");
	}

	// P9: a music theme from Home plays its songs; the related tab lists the music themes.
	@Test
	public void musicThemePlaysAndRelatesThemes() {
		NewPlayerActivity player = playFromHome("清晨");
		assertEquals("远方的路", text(player, R.id.songname));
		assertEquals("林川", text(player, R.id.songstername));
		assertTrue(PlayerState.isPlaying());
		clickRow(player, 2, R.id.radio_program);
		scrollTo((ListView) player.findViewById(R.id.main_list), "深夜");
	}

	// P10: favourite, subscribe to the program, download the audio and share it from the player.
	@Test
	public void playerActions() {
		NewPlayerActivity player = playFromHome("读书时间 第3期");
		AppRun.click(player, R.id.collect);
		assertEquals("已加入喜欢列表", toast());
		clickRow(player, 2, R.id.subscribe);
		assertEquals(player.getString(R.string.add_subscribe_success), toast());
		assertTrue(AppRun.server().deviceSubscriptions(com.tortemex.fhdt.util.ApiRequests.getDeviceName()).contains(108));
		AppRun.click(player, R.id.download);
		assertEquals(player.getString(R.string.audio_download_start), toast());
		Intent download;
		do {
			download = shadowOf(app()).getNextStartedService();
		} while (!com.tortemex.fhdt.service.DownloadService.class.getName().equals(download.getComponent().getClassName()));
		assertEquals(10803, ((com.tortemex.fhdt.entity.AudioItem) download.getSerializableExtra("download_audio")).getAudioId());
		assertTrue(!player.findViewById(R.id.download).isEnabled());
		AppRun.click(player, R.id.share);
		android.support.v4.app.Fragment share = player.getSupportFragmentManager().findFragmentByTag("audioshare");
		share.getView().findViewById(R.id.wx_session).performClick();
		assertEquals("请确保您安装了微信", toast());
	}

	// P10: removing a favourite in the player takes it off the open favourites list.
	@Test
	public void favouritesListFollowsThePlayer() {
		NewMainActivity main = AppRun.start();
		NewPlayerActivity player = play(openStory(main, "睡前故事"), 1);
		AppRun.click(player, R.id.collect);
		player.onBackPressed();
		AppRun.tap(main, "我的");
		idle(100);
		AppRun.tap(main, "我的收藏");
		Activity favourites = AppRun.follow();
		View list = favourites.findViewById(R.id.listview);
		assertNotNull(AppRun.find(list, "睡前故事 第1夜"));
		AppRun.click(favourites, R.id.mini_player);
		player = AppRun.follow();
		AppRun.click(player, R.id.collect);
		assertEquals("已取消", toast());
		player.onBackPressed();
		idle(100);
		assertEquals(null, AppRun.find(list, "睡前故事 第1夜"));
	}

	// P10: a subscription made in the player can be cancelled there; the server follows.
	@Test
	public void subscriptionTogglesOnTheServer() {
		NewPlayerActivity player = playFromHome("读书时间 第3期");
		clickRow(player, 2, R.id.subscribe);
		clickRow(player, 2, R.id.subscribe);
		assertEquals(player.getString(R.string.delete_subscribe_success), toast());
		assertTrue(!AppRun.server().deviceSubscriptions(com.tortemex.fhdt.util.ApiRequests.getDeviceName()).contains(108));
	}

	// P10: downloading needs a network.
	@Test
	public void downloadNeedsTheNetwork() {
		NewPlayerActivity player = playFromHome("读书时间 第3期");
		AppRun.network(-1);
		AppRun.click(player, R.id.download);
		assertEquals(player.getString(R.string.no_network), toast());
		assertTrue(player.findViewById(R.id.download).isEnabled());
	}

	// P11: the history lists what was heard with its progress, replays a row, and deletes rows.
	@Test
	public void listeningHistory() {
		NewMainActivity main = AppRun.start();
		NewPlayerActivity player = play(openStory(main, "睡前故事"), 2);
		playFor(10000);
		AppRun.click(player, R.id.to_next);
		player.onBackPressed();
		shadowOf(main).clickMenuItem(19);
		com.tortemex.fhdt.activity.HistoryActivity history = AppRun.follow();
		TextView row = AppRun.find(history, "睡前故事 第2夜");
		assertNotNull(row);
		assertEquals("收听至 00:10/01:00", ((TextView) ((View) row.getParent()).findViewById(R.id.time)).getText().toString());
		AppRun.tap(history, "睡前故事 第2夜");
		player = AppRun.follow();
		idle(100);
		AppRun.settle();
		assertEquals("睡前故事 第2夜", text(player, R.id.audio_name));
		AppRun.click(history, R.id.edit);
		AppRun.click(history, R.id.select);
		AppRun.click(history, R.id.tv_delete);
		AppRun.idleUntil(() -> "删除成功".equals(toast()), 8000);
		assertEquals(0, ((ListView) history.findViewById(R.id.listview)).getCount());
	}

	// P11: logged in, each play is added to the server's history and deleting there removes it.
	@Test
	public void historySyncsWithTheServerWhenLoggedIn() {
		NewMainActivity main = login("listener2", "abcdef");
		play(openStory(main, "睡前故事"), 3).onBackPressed();
		AppRun.idleUntil(() -> AppRun.server().account("listener2").history.containsKey(10003), 8000);
		shadowOf(main).clickMenuItem(19);
		com.tortemex.fhdt.activity.HistoryActivity history = AppRun.follow();
		AppRun.click(history, R.id.edit);
		AppRun.tap(history, "睡前故事 第3夜");
		AppRun.click(history, R.id.tv_delete);
		AppRun.idleUntil(() -> !AppRun.server().account("listener2").history.containsKey(10003), 8000);
	}

	// P12: the audiobook screen: header and episode tabs; subscribing is kept by the server.
	@Test
	public void audiobook() {
		VoiceStoryActivity story = openStory();
		assertEquals("林小雨", text(story, R.id.compere));
		assertNotNull(AppRun.find(story, "1-4"));
		AppRun.click(story, R.id.subscribe);
		assertEquals(story.getString(R.string.add_subscribe_success), toast());
		assertTrue(AppRun.server().deviceSubscriptions(com.tortemex.fhdt.util.ApiRequests.getDeviceName()).contains(100));
		AppRun.click(story, R.id.download);
		assertEquals(com.tortemex.fhdt.activity.PrepareDownloadActivity.class.getName(), started());
		shadowOf(story).clickMenuItem(35);
		idle(10);
		assertTrue(story.getSupportFragmentManager().findFragmentByTag("programshare") != null);
	}

	// P12: a paid audiobook plays its trial episodes only; the others ask to buy; buying needs a login.
	@Test
	public void paidAudiobookPlaysTrialsAndAsksToBuy() {
		VoiceStoryActivity story = openStory(AppRun.start(), "三国评书");
		assertEquals(View.VISIBLE, story.findViewById(R.id.buy).getVisibility());
		AppRun.tap(story, "5");
		assertEquals(story.getString(R.string.buyfirst), shadowOf(dialog()).getTitle().toString());
		NewPlayerActivity player = play(story, 2);
		assertEquals("三国评书 第2回", text(player, R.id.audio_name));
		scrollTo((ListView) player.findViewById(R.id.main_list), "三国评书 第3回");
		assertEquals(null, AppRun.find(player, "三国评书 第4回"));
		AppRun.click(story, R.id.buy);
		assertEquals(com.tortemex.fhdt.activity.AccountActivity.class.getName(), started());
		assertTrue(story.isFinishing());
	}

	// P12: logged in, buying sends an order (the server marks nothing paid); once paid, every episode plays.
	@Test
	public void buyingOrdersAndOnlyAPaidAccountPlaysAll() {
		NewMainActivity main = login("tester", "123456");
		VoiceStoryActivity story = openStory(main, "长篇小说·山河");
		AppRun.click(story, R.id.buy);
		assertTrue(dialogMessage().startsWith("购买VIP包月服务"));
		dialog().dismiss();
		AppRun.click(story, R.id.buy);
		assertTrue(dialogMessage().startsWith("购买《长篇小说·山河》"));
		int orders = AppRun.server().orders().size();
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		AppRun.settle();
		assertEquals(orders + 1, AppRun.server().orders().size());
		AppRun.tap(story, "2");
		assertEquals(story.getString(R.string.buyfirst), shadowOf(dialog()).getTitle().toString());
		AppRun.server().setPaid("tester", 105);
		story = openStory(main, "长篇小说·山河");
		NewPlayerActivity player = play(story, 2);
		assertEquals("山河 第2章", text(player, R.id.audio_name));
		assertTrue(PlayerState.isPlaying());
	}

	// P13: losing the network brings the no-network alert; its exit ends the app.
	@Test
	public void noNetworkAlert() {
		NewMainActivity main = AppRun.start();
		AppRun.network(-1);
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		com.tortemex.fhdt.activity.DialogActivity alert = AppRun.follow();
		assertEquals(alert.getString(R.string.network_none_alert), dialogMessage());
		dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(main.isFinishing());
		assertTrue(alert.isFinishing());
	}

	// P13: the mobile-data alert lets the user go on, and closes itself when Wi-Fi comes back.
	@Test
	public void mobileDataAlert() {
		NewMainActivity main = AppRun.start();
		AppRun.network(android.net.ConnectivityManager.TYPE_MOBILE);
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		com.tortemex.fhdt.activity.DialogActivity alert = AppRun.follow();
		assertEquals(alert.getString(R.string.network_3G_alert), dialogMessage());
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(alert.isFinishing());
		assertTrue(!main.isFinishing());
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		alert = AppRun.follow();
		AppRun.network(android.net.ConnectivityManager.TYPE_WIFI);
		app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertTrue(alert.isFinishing());
	}
}
