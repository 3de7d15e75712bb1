package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.DialogActivity;
import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.PrepareDownloadActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.ExitService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ExitTimerSettings;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.SettingsPrefs;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Playback jobs P1-P13 (JOBS.md) from StartActivity against the stub content server, then the
 * rules they rest on. The host's parts: the media the app plays (ShadowMediaPlayer, each audio
 * 60 s long) and PlayerService, created for each test and handed to every bindService as the
 * system does; the commands the app starts or stops services with are delivered (commands()).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

	static final int LENGTH = 60000;
	PlayerService service;
	ServiceController<PlayerService> serviceHost;
	ServiceController<ExitService> exitHost;

	@Before
	public void setUp() {
		AppRun.reset();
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
		hostPlayerService();
	}

	/** Creates PlayerService and hands it to every bindService, as the system does. */
	void hostPlayerService() {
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
			} else if (ExitService.class.getName().equals(name)) {
				if (exitHost == null) {
					exitHost = Robolectric.buildService(ExitService.class, i).create();
				}
				exitHost.withIntent(i).startCommand(0, 1);
			}
		}
		while ((i = shadowOf(app()).getNextStoppedService()) != null) {
			String name = i.getComponent().getClassName();
			if (PlayerService.class.getName().equals(name)) {
				serviceHost.destroy();
			} else if (ExitService.class.getName().equals(name) && exitHost != null) {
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
			TextView t = findIn(list, R.id.newmain_adapter_program_item_tv, title);
			item = t == null ? null : (View) t.getParent();
		}
		assertNotNull(title, item);
		AppRun.click(item.findViewById(R.id.newmain_adapter_program_item_iv));
	}

	/** The view with this id showing exactly this text, under root (null if none). */
	static TextView findIn(View root, int id, String text) {
		if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findIn(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown reply button of the comment row whose text is this (null if none). */
	static View replyOf(ListView list, String comment) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View reply = row.findViewById(R.id.iv_reply);
			if (reply != null && reply.isShown() && findIn(row, R.id.content_txt, comment) != null) {
				return reply;
			}
		}
		return null;
	}

	/** Main screen -> Home -> an audio (row 最新声音) or a music theme: the player, playing it. */
	NewPlayerActivity playFromHome(String title) {
		tapHome(AppRun.start(), title);
		return followPlayer();
	}

	/** The player the app opened, once it plays. */
	static NewPlayerActivity followPlayer() {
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

	static AlertDialog dialog() {
		AppRun.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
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
		return followPlayer();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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
		assertNull(toast());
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
		AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals("pause", PlayerState.getStatus());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals("play", PlayerState.getStatus());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals("pause", PlayerState.getStatus());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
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

	// P3: at the ends the player's buttons are off; previous from the notification at the first item
	// says so, and the end of the last item says the whole list has been played.
	@Test
	public void firstItemAndEndOfListToasts() {
		VoiceStoryActivity story = openStory();
		NewPlayerActivity player = play(story, 1);
		assertFalse(player.findViewById(R.id.to_pervious).isEnabled());
		notificationView().findViewById(R.id.pre).performClick();
		commands();
		assertEquals(player.getString(R.string.first_audio_yet), toast());
		player = play(story, 4);
		assertFalse(player.findViewById(R.id.to_next).isEnabled());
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
		SeekBar bar = (SeekBar) player.findViewById(R.id.play_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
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
		// a new process: nothing in memory, a new service
		PlayerState.setStatus("stop");
		PlayerState.setPrograms(null);
		PlayerState.setIndex(0);
		hostPlayerService();
		NewMainActivity main = AppRun.start();
		assertEquals("睡前故事 第3夜", text(main, R.id.mini_player_top_text));
		AppRun.click(main, R.id.mini_player_play);
		idle(100);
		assertTrue(PlayerState.isPlaying());
		assertEquals("睡前故事 第3夜", ((AudioItem) PlayerState.getCurrentProgram()).getAudioName());
	}

	/** The player notification (id 1331) as posted, or null. */
	static Notification playerNotification() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1331);
	}

	/** The player notification's big view, as the status bar shows it. */
	static View notificationView() {
		Notification n = playerNotification();
		assertNotNull("no player notification", n);
		FrameLayout parent = new FrameLayout(app());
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
		try {
			playerNotification().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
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
		assertNull(playerNotification());
	}

	// P7: the output becoming noisy (headset unplugged) pauses; the headset button toggles and rewinds 5 s.
	@Test
	public void headset() {
		NewPlayerActivity player = play(openStory(), 1);
		playFor(10000);
		app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle(10);
		commands();
		assertEquals("pause", PlayerState.getStatus());
		Intent hook = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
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
		ExitTimerActivity timer = AppRun.follow();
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
		assertFalse(player.isFinishing());
		playFor(LENGTH);
		commands();
		assertTrue(player.isFinishing());
		assertEquals("睡前故事 第1夜", ((AudioItem) PlayerState.getCurrentProgram()).getAudioName());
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
		((EditText) player.findViewById(R.id.publish_content)).setText("真好听");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> "评论正在审核中".equals(toast()), 8000);
		AppRun.settle();
		scrollTo(list, "您的评论正在审核中...");
		List<Map<String, Object>> comments = AppRun.server().comments(10003);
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
		((EditText) player.findViewById(R.id.publish_content)).setText("第一条");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> AppRun.server().comments(10004).size() == 1, 8000);
		AppRun.idleUntil(() -> {
			list.setSelection(list.getCount() - 2);
			idle(50);
			return replyOf(list, "第一条") != null;
		}, 8000);
		AppRun.click(replyOf(list, "第一条"));
		((EditText) player.findViewById(R.id.publish_content)).setText("回复一下");
		AppRun.click(player, R.id.publish_btn);
		AppRun.idleUntil(() -> AppRun.server().comments(10004).size() == 2, 8000);
		Map<String, Object> reply = AppRun.server().comments(10004).get(1);
		assertEquals("回复一下", reply.get("comment_contents"));
		assertEquals("第一条", ((Map<?, ?>) reply.get("quote")).get("comment_contents"));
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

	// P10: favourite, subscribe (and cancel) to the program, download the audio and share it from the player.
	@Test
	public void playerActions() {
		NewPlayerActivity player = playFromHome("读书时间 第3期");
		AppRun.click(player, R.id.collect);
		assertEquals("已加入喜欢列表", toast());
		clickRow(player, 2, R.id.subscribe);
		assertEquals(player.getString(R.string.add_subscribe_success), toast());
		assertTrue(AppRun.server().deviceSubscriptions(ApiRequests.getDeviceName()).contains(108));
		clickRow(player, 2, R.id.subscribe);
		assertEquals(player.getString(R.string.delete_subscribe_success), toast());
		assertFalse(AppRun.server().deviceSubscriptions(ApiRequests.getDeviceName()).contains(108));
		AppRun.click(player, R.id.download);
		assertEquals(player.getString(R.string.audio_download_start), toast());
		Intent download;
		do {
			download = shadowOf(app()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
		assertEquals(10803, ((AudioItem) download.getSerializableExtra("download_audio")).getAudioId());
		assertFalse(player.findViewById(R.id.download).isEnabled());
		AppRun.click(player, R.id.share);
		Fragment share = player.getSupportFragmentManager().findFragmentByTag("audioshare");
		share.getView().findViewById(R.id.wx_session).performClick();
		assertEquals("请确保您安装了微信", toast());
	}

	// P10: removing a favourite in the player takes it off the open favourites list.
	@Test
	public void favouritesListFollowsThePlayer() {
		NewMainActivity main = AppRun.start();
		SettingsPrefs.getInstance().putString("favorites_ids_key", "110001,"); // an id that ends in 第1夜's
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
		assertEquals("110001,", SettingsPrefs.getInstance().getString("favorites_ids_key"));
		player.onBackPressed();
		idle(100);
		assertNull(AppRun.find(list, "睡前故事 第1夜"));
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
		HistoryActivity history = AppRun.follow();
		TextView row = AppRun.find(history, "睡前故事 第2夜");
		assertNotNull(row);
		assertEquals("收听至 00:10/01:00", ((TextView) ((View) row.getParent()).findViewById(R.id.time)).getText().toString());
		AppRun.tap(history, "睡前故事 第2夜");
		player = followPlayer();
		assertEquals("睡前故事 第2夜", text(player, R.id.audio_name));
		AppRun.click(history, R.id.edit);
		AppRun.tap(history, "睡前故事 第2夜"); // picked before 全选, still counted once
		AppRun.click(history, R.id.select);
		assertEquals("删除(" + ((ListView) history.findViewById(R.id.listview)).getCount() + ")", text(history, R.id.tv_delete));
		AppRun.click(history, R.id.tv_delete);
		AppRun.idleUntil(() -> "删除成功".equals(toast()), 8000);
		assertEquals(0, ((ListView) history.findViewById(R.id.listview)).getCount());
	}

	// P11: logged in, each play is added to the server's history and deleting there removes it.
	@Test
	public void historySyncsWithTheServerWhenLoggedIn() {
		NewMainActivity main = AppRun.start();
		String user = DetailJobsTest.sinaLogin(main);
		play(openStory(main, "睡前故事"), 3).onBackPressed();
		AppRun.idleUntil(() -> AppRun.server().account(user).history.containsKey(10003), 8000);
		shadowOf(main).clickMenuItem(19);
		HistoryActivity history = AppRun.follow();
		AppRun.click(history, R.id.edit);
		AppRun.tap(history, "睡前故事 第3夜");
		AppRun.click(history, R.id.tv_delete);
		AppRun.idleUntil(() -> !AppRun.server().account(user).history.containsKey(10003), 8000);
	}

	// P12: the audiobook screen: header and episode tabs; subscribing (and cancelling) is kept by the server;
	// download and share open their screens.
	@Test
	public void audiobook() {
		VoiceStoryActivity story = openStory();
		assertEquals("林小雨", text(story, R.id.compere));
		assertNotNull(AppRun.find(story, "1-4"));
		AppRun.click(story, R.id.subscribe);
		assertEquals(story.getString(R.string.add_subscribe_success), toast());
		assertTrue(AppRun.server().deviceSubscriptions(ApiRequests.getDeviceName()).contains(100));
		// a refused cancel keeps the subscription; a refused subscribe is not shown as one
		SettingsPrefs.getInstance().putString("sid", "expired");
		AppRun.click(story, R.id.subscribe);
		assertEquals("请重新登录，登录已过期", toast());
		SettingsPrefs.getInstance().putString("sid", "");
		AppRun.click(story, R.id.subscribe);
		assertFalse(AppRun.server().deviceSubscriptions(ApiRequests.getDeviceName()).contains(100));
		SettingsPrefs.getInstance().putString("sid", "expired");
		AppRun.click(story, R.id.subscribe);
		assertEquals("请重新登录，登录已过期", toast());
		SettingsPrefs.getInstance().putString("sid", "");
		AppRun.click(story, R.id.download);
		assertEquals(PrepareDownloadActivity.class.getName(), started());
		shadowOf(story).clickMenuItem(35);
		idle(10);
		assertTrue(story.getSupportFragmentManager().findFragmentByTag("programshare") != null);
	}

	// P12: a paid audiobook plays its trial episodes only; the others ask to buy first.
	@Test
	public void paidAudiobookPlaysTrialsAndAsksToBuy() {
		VoiceStoryActivity story = openStory(AppRun.start(), "三国评书");
		assertEquals(View.VISIBLE, story.findViewById(R.id.buy).getVisibility());
		AppRun.tap(story, "5");
		assertEquals(story.getString(R.string.buyfirst), shadowOf(dialog()).getTitle().toString());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		NewPlayerActivity player = play(story, 2);
		assertEquals("三国评书 第2回", text(player, R.id.audio_name));
		scrollTo((ListView) player.findViewById(R.id.main_list), "三国评书 第3回");
		assertNull(AppRun.find(player, "三国评书 第4回"));
	}

	// P12: for an account that has bought the audiobook (set by the test) every episode plays.
	@Test
	public void boughtAudiobookPlaysEveryEpisode() {
		NewMainActivity main = AppRun.start();
		AppRun.setPaid(DetailJobsTest.sinaLogin(main), 105);
		VoiceStoryActivity story = openStory(main, "长篇小说·山河");
		assertFalse(story.findViewById(R.id.buy).isEnabled());
		NewPlayerActivity player = play(story, 2);
		assertEquals("山河 第2章", text(player, R.id.audio_name));
		assertTrue(PlayerState.isPlaying());
	}

	// P13: losing the network brings the no-network alert; its exit ends the app.
	@Test
	public void noNetworkAlert() {
		NewMainActivity main = AppRun.start();
		AppRun.network(-1);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		DialogActivity alert = AppRun.follow();
		assertEquals(alert.getString(R.string.network_none_alert), dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(main.isFinishing());
		assertTrue(alert.isFinishing());
	}

	// P13: the mobile-data alert lets the user go on, and closes itself when Wi-Fi comes back.
	@Test
	public void mobileDataAlert() {
		NewMainActivity main = AppRun.start();
		AppRun.network(ConnectivityManager.TYPE_MOBILE);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		DialogActivity alert = AppRun.follow();
		assertEquals(alert.getString(R.string.network_3G_alert), dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(alert.isFinishing());
		assertFalse(main.isFinishing());
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		alert = AppRun.follow();
		AppRun.network(ConnectivityManager.TYPE_WIFI);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertTrue(alert.isFinishing());
	}
}
