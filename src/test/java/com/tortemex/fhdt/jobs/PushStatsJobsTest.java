package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.IfengStatIntentService;
import com.tortemex.ipush.client.service.PushService;
import com.tortemex.stub.push.PushGateway;

import java.time.Duration;
import java.util.List;

import mh.lx.listening.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Push and statistics jobs X12-X13 (JOBS.md): a message from the stub push gateway through the
 * app's PushService to the notification; session reports to the stub server's statistics URL,
 * kept by AudioDao and sent again while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStatsJobsTest {

	private static final long WAIT = 8000;

	private static NotificationManager notifications() {
		return (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Runs the services the app has asked to start (in the host they would run by themselves). */
	private static void runStartedServices() {
		Intent i;
		int id = 1;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (IfengStatIntentService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(IfengStatIntentService.class, i).create().startCommand(0, id++);
			}
		}
	}

	/** The statistics reports the server has received whose session text contains this. */
	private static long hits(String session) {
		return AppRun.server().statisticsHits().stream().filter(h -> h.contains(session)).count();
	}

	private static void awaitHits(String session, long n) {
		AppRun.idleUntil(() -> hits(session) >= n, WAIT);
	}

	/** The logged-in session report made by a Sina login from the Mine tab. */
	private static final String LOGIN_SESSION = "%23login%23type%3D";

	@Test
	public void x12PushShowsANotificationThatOpensTheItemAndSavesIt() throws Exception {
		PushGateway gateway = new PushGateway();
		int port = gateway.start(0);
		try {
			AppRun.app().getSharedPreferences("ipush", 0).edit().putInt("gateway_port", port).commit();
			AppRun.start();
			ServiceController<PushService> push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
			assertNotNull("client reported", gateway.takeReport(WAIT));
			gateway.send("p1", 7L, "新闻早班车更新了", "第1期：昨夜今晨的要闻", 10101, "1");
			PushGateway.Feedback ack = gateway.takeFeedback(WAIT);
			assertEquals(7L, ack.msgId);
			AppRun.idleUntil(() -> shadowOf(notifications()).getNotification(1332) != null, WAIT);
			AppRun.settle();
			Notification n = shadowOf(notifications()).getNotification(1332);
			View shown = n.contentView.apply(AppRun.app(), null);
			assertEquals("新闻早班车更新了", ((TextView) shown.findViewById(R.id.title)).getText().toString());
			assertEquals("第1期：昨夜今晨的要闻", ((TextView) shown.findViewById(R.id.content)).getText().toString());
			// the big view's play button: the app starts and plays the pushed audio
			View big = n.bigContentView.apply(AppRun.app(), null);
			big.findViewById(R.id.playnow).performClick();
			StartActivity start = AppRun.follow();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			AppRun.settle();
			Intent player = AppRun.nextStarted();
			assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
			assertEquals(10101, ((AudioItem) ((List<?>) player.getSerializableExtra("play_list")).get(0)).getAudioId());
			assertTrue(start.isFinishing());
			// its save button: kept as a favourite, the notification goes
			big.findViewById(R.id.save).performClick();
			AppRun.idleUntil(() -> shadowOf(notifications()).getNotification(1332) == null, WAIT);
			assertTrue(AudioDao.getInstance().hasAudioWithOperation(10101, "collected"));
			push.destroy();
		} finally {
			gateway.stop();
		}
	}

	/** The push client's message broadcast, as PushService sends it, and its notification. */
	private static Notification pushed(String extra) {
		Intent message = new Intent(PushService.ACTION_MESSAGE).setPackage(AppRun.app().getPackageName());
		message.putExtra("Msg", "{\"title\":\"推荐\",\"content\":\"快来听\",\"extra\":" + extra + "}");
		AppRun.app().sendBroadcast(message);
		AppRun.idleUntil(() -> shadowOf(notifications()).getNotification(1332) != null, WAIT);
		AppRun.settle();
		return shadowOf(notifications()).getNotification(1332);
	}

	/** Taps the notification: the app starts from it and opens what it points at. */
	private static Intent tap(Notification n) throws Exception {
		n.contentIntent.send();
		AppRun.follow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		AppRun.settle();
		return AppRun.nextStarted();
	}

	@Test
	public void pushedProgramOpensItsDetailAndAGoneAudioOpensTheMainScreen() throws Exception {
		AppRun.start();
		Notification program = pushed("{\"itemid\":102,\"type\":\"2\"}");
		assertNull(program.bigContentView);
		Intent detail = tap(program);
		assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(102, detail.getIntExtra("ID", 0));
		notifications().cancelAll();
		Intent main = tap(pushed("{\"itemid\":99999,\"type\":\"1\"}"));
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(AppRun.app().getString(R.string.access_net_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void x13LoginSessionReachesTheStatisticsUrl() {
		NewMainActivity main = AppRun.start();
		long before = hits(LOGIN_SESSION);
		DetailJobsTest.sinaLogin(main);
		runStartedServices();
		awaitHits(LOGIN_SESSION + "swb", before + 1);
		// a play of a catalogue program is reported under its channel from the channel list
		PlaybackJobsTest playback = new PlaybackJobsTest();
		playback.setUp();
		String play = "%23v%23ptype%3Dra%24vid%3Dnews_11_101%24";
		long plays = hits(play);
		playback.playFromHome("新闻早班车 第25期");
		PlaybackJobsTest.playFor(PlaybackJobsTest.LENGTH);
		runStartedServices();
		awaitHits(play, plays + 1);
	}

	@Test
	public void reportThatFailsWhileTheServerIsDownIsKeptAndSentAtTheNextStart() {
		NewMainActivity main = AppRun.start();
		DetailJobsTest.sinaLogin(main);
		HttpServer http = (HttpServer) System.getProperties().remove("com.tortemex.stub.content.http");
		http.stop(0);
		try {
			runStartedServices();
			AppRun.idleUntil(() -> AudioDao.getInstance().getPendingSessions().size() == 1, WAIT);
		} finally {
			AppRun.server();
		}
		long before = hits(LOGIN_SESSION);
		AppRun.launch();
		runStartedServices();
		awaitHits(LOGIN_SESSION, before + 1);
		AppRun.idleUntil(() -> AudioDao.getInstance().getPendingSessions().isEmpty(), WAIT);
	}
}
