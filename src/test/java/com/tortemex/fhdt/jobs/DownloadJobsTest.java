/*
 * Exercises downloading, the download screens, storage choice and settings through the UI. It
 * checks screens, AudioDao rows and the files in StoragePaths.currentDir against the bytes the
 * stub server serves. Queueing episodes from a detail or batch screen only records a
 * DownloadService start; runService() then hands each recorded intent to a service built here, and
 * download() waits until that service stops itself. The fields service, startId and player carry
 * this host state through one test, and setUp resets AppRun before each one. Holding the server's
 * monitor while calling runService() keeps a transfer at zero bytes, which the progress, pause and
 * delete tests rely on.
 */
package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.DownloadedActivity;
import com.tortemex.fhdt.activity.DownloadingActivity;
import com.tortemex.fhdt.activity.ExitTimerActivity;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.PrepareDownloadActivity;
import com.tortemex.fhdt.activity.StorageConfigureActivity;
import com.tortemex.fhdt.activity.SystemNotificationActivity;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.DownloadedAudioFragment;
import com.tortemex.fhdt.fragment.DownloadedProgramFragment;
import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mh.lx.listening.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Download, storage and settings jobs D1-D11 (JOBS.md), each from StartActivity against the stub
 * content server, then the rules they rest on. The host's parts: the device's storage (the app's
 * external Music folder, mounted with 64 MB free by AppRun unless a test says otherwise) and DownloadService,
 * which gets the commands the app sent when the test hands them on, each intent copied as the
 * system does; its worker thread runs for real. While a test holds the server's lock, the server
 * holds back its files: a download is then under way and has received nothing yet.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	/**
	 * Milliseconds the waits below allow for a service queue to run, a toast to show or a player
	 * to start.
	 */
	private static final long WAIT = 10000;
	private static final String NEWS = "新闻早班车"; // program 101: 25 free episodes, audio ids 10101..10125

	/**
	 * The DownloadService built by runService(). It is null until the first command, and is
	 * replaced once the previous one has stopped itself.
	 */
	private ServiceController<DownloadService> service;
	/**
	 * Counts the commands handed on in this test, so each startCommand gets a new, larger start
	 * id, as the system gives them.
	 */
	private int startId;
	/**
	 * Set only by the local playback test; while it is null, PlayerService starts recorded by the
	 * app are dropped by runService().
	 */
	private PlayerService player;

	@Before
	public void setUp() {
		AppRun.reset(); // the storage folder found and mounted before the app starts
	}

	// ------------------ the device and the host ------------------

	/** A storage folder, mounted, with this many bytes free. */
	private static void storage(File dir, long free) {
		// Marks external storage and this folder mounted, so that only the free space decides what
		// the app's storage checks report.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
		// Free bytes become whole blocks, rounded down. The total is kept at 1 << 16 blocks or
		// more, so a call with 0 free still describes a volume that has nothing left, which d2
		// expects to be reported as unusable.
		int blocks = (int) (free / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(dir, Math.max(blocks, 1 << 16), blocks, blocks);
	}

	private static File file(int audioId) {
		// Downloads are named by audio id, so audio 10101 lands in 10101.mp3 inside whichever
		// folder StoragePaths.currentDir names when this is called.
		return new File(StoragePaths.currentDir, audioId + ".mp3");
	}

	/** The file the server serves for this audio. */
	private static byte[] served(int audioId) throws Exception {
		// Fetched over the server's own URL rather than through the app, so these bytes are what a
		// finished download is compared with.
		try (InputStream in = new URL(AppRun.server().audioFileUrl(audioId)).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Hands the services the app started their commands, as the system does: DownloadService
	 * (created again after it stopped itself) gets a copy of each intent; PlayerService, when a
	 * test has one, the intent.
	 */
	private void runService() {
		Intent i;
		// getNextStartedService removes each intent it returns, so this loop empties the app's
		// record of started services; an intent taken here is not seen again.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			// PlayerService intents reach the player only when a test has built one; otherwise
			// they are dropped along with every other non-download start.
			if (PlayerService.class.getName().equals(name) && player != null) {
				player.onStartCommand(i, 0, 1);
			}
			if (!DownloadService.class.getName().equals(name)) {
				continue;
			}
			// A service that stopped itself is torn down first, so the next command creates a
			// fresh instance, as the system would after the stop.
			if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
			}
			// Writing the intent to a Parcel and reading it back gives the service its own copy,
			// so its extras are not the objects the app still holds.
			Parcel p = Parcel.obtain();
			i.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(p);
			p.recycle();
			// The first command, or the first after a teardown, builds and creates the service
			// with that intent before the command itself is delivered.
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class, copy).create();
			}
			service.withIntent(copy).startCommand(0, ++startId);
		}
	}

	/** Runs the commands sent, then waits until the service has worked through its queue. */
	private void download() {
		// Commands are handed on before waiting; without that no service exists and the assertion
		// below fails.
		runService();
		assertNotNull("DownloadService not started", service);
		// The service stopping itself means its queue is empty; settle then lets the screens take
		// the final status updates.
		AppRun.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), WAIT);
		AppRun.settle();
	}

	private static AudioItem row(int audioId) {
		// Looks the audio up under the downloaded operation; that record carries the status and
		// the total size the assertions read.
		return AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String title(int n) {
		return NEWS + " 第" + n + "期";
	}

	// ------------------ how a user gets around ------------------

	/** A program's detail screen, reached through the main screen's category tab. */
	private static Activity detail(NewMainActivity main, String channel, String program) {
		// Taps by visible text: the 分类 tab, then the channel, which starts the program list that
		// follow() picks up.
		AppRun.tap(main, "分类");
		AppRun.tap(main, channel);
		Activity list = AppRun.follow();
		AppRun.tap(list, program);
		return AppRun.follow();
	}

	/** The download button of the episode row showing this title on a detail screen. */
	private static View downloadButton(Activity detail, String title) {
		View v = AppRun.find(detail, title);
		assertNotNull(title, v);
		// Climbs from the title's view through its parents until one holds the row's download
		// button, since the title and the button sit in the same row.
		while (v.findViewById(R.id.singledownload) == null) {
			v = (View) v.getParent();
		}
		return v.findViewById(R.id.singledownload);
	}

	/** The batch download screen of 新闻早班车, opened from its detail screen. */
	private static PrepareDownloadActivity prepare(NewMainActivity main) {
		Activity detail = detail(main, "新闻资讯", NEWS);
		AppRun.click(detail.findViewById(R.id.download));
		return AppRun.follow();
	}

	/** Queues these 新闻早班车 episodes through the batch screen (the service not run yet). */
	private static NewMainActivity queued(int... episodes) {
		NewMainActivity main = AppRun.start();
		PrepareDownloadActivity prepare = prepare(main);
		for (int n : episodes) {
			// Each tap toggles that episode's check box; the batch download button then queues the
			// checked ones.
			AppRun.click(AppRun.find(prepare, title(n)));
		}
		AppRun.click(prepare, R.id.download);
		return main;
	}

	/** Downloads these 新闻早班车 episodes through the batch screen; returns the main screen. */
	private NewMainActivity downloaded(int... episodes) {
		NewMainActivity main = queued(episodes);
		download();
		return main;
	}

	private static void scrollToEnd(ListView list) {
		// The adapter wraps the episodes in a header and a footer, so count - 2 is the last
		// episode. Idling 100 ms lets the list lay that out with the get-more footer shown.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View mine(NewMainActivity main) {
		// Returns the view of the first MineFragment found; a missing tab fails the test instead
		// of giving null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no Mine tab");
	}

	/** The downloads hub, opened from the Mine tab's 我的下载 row. */
	private static FragmentHostActivity hub(NewMainActivity main) {
		AppRun.tap(main, "我的");
		AppRun.tap(main, "我的下载");
		return AppRun.follow();
	}

	/** The downloading screen, opened from the hub's badge. */
	private static DownloadingActivity downloading(NewMainActivity main) {
		FragmentHostActivity hub = hub(main);
		AppRun.click(hub.findViewById(R.id.downing_lay));
		return AppRun.follow();
	}

	/** The settings, opened from the main screen's menu (更多 -> 设置). */
	private static FragmentHostActivity settings(NewMainActivity main) {
		// Clicks the parent of the more icon to open the popup; the chosen item is then delivered
		// directly.
		AppRun.click((View) main.findViewById(R.id.actionbar_imageview_more).getParent());
		main.onMenuItemClick(new RoboMenuItem(R.id.setting)); // the tapped item of the popup
		return AppRun.follow();
	}

	/** Leaves a screen as the system does once it finished: it is paused, stopped and destroyed. */
	private static void close(Activity a) {
		// In this environment finish() alone does not run the lifecycle, so pause, stop and
		// destroy are called in a device's order. settle then lets the screen below update, which
		// d8 reads afterwards.
		a.finish();
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(a);
		host.callActivityOnStop(a);
		host.callActivityOnDestroy(a);
		AppRun.settle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(FragmentHostActivity hub, Class<T> c) {
		// The hub's tabs are fragments one level down, inside the child managers of its own
		// fragments, so both levels are searched.
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			for (Fragment child : f.getChildFragmentManager().getFragments()) {
				if (c.isInstance(child)) {
					return (T) child;
				}
			}
		}
		throw new AssertionError("no " + c.getSimpleName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The texts of this view in the shown rows of a list, joined by "|". */
	private static String rows(ListView list, int id) {
		// Idles the main looper first so pending adapter changes are drawn. Only attached child
		// views are read, so rows off the screen are not in the result.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			// Views that are missing, are not text or are not visible are skipped, and an empty
			// list gives "".
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
			}
		}
		return sb.toString();
	}

	private static String states(DownloadingActivity a) {
		return rows((ListView) a.findViewById(R.id.list), R.id.downloading_audio_item_length);
	}

	private static AlertDialog dialog() {
		AppRun.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	private static String started() {
		Intent i = AppRun.nextStarted();
		// An explicit intent gives its class name, an intent with no component, such as a web
		// page, gives its data string, and nothing started gives null.
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
	}

	/**
	 * 第1期 and 第2期 queued, then on the downloading screen 全部暂停 tapped while 第1期 was under way
	 * (connected, nothing received): both paused, 第1期's file begun (empty), 第2期 never started;
	 * with again, the screen is left and opened again.
	 */
	private DownloadingActivity pausedPair(boolean again) {
		NewMainActivity main = queued(1, 2);
		DownloadingActivity screen = downloading(main);
		// Holding the server's monitor stops it sending file data, so the first episode stays
		// connected with nothing received while the pause is tapped.
		synchronized (AppRun.server()) {
			runService();
			// "0.00M/" at the start of the states means the first row is under way with zero
			// bytes; the second still waits.
			AppRun.idleUntil(() -> states(screen).startsWith("0.00M/"), WAIT);
			AppRun.tap(screen, "全部暂停");
			// The pause-all command is handed on while the lock is still held, so the service gets
			// it before any byte arrives.
			runService();
		}
		// Once the lock is released, the service winds down and stops itself with both episodes
		// paused.
		AppRun.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), WAIT);
		AppRun.settle();
		if (!again) {
			return screen;
		}
		// Closing and reopening checks that the paused states outlive the screen that showed them.
		close(screen);
		return downloading(main); // opened again later
	}

	// ------------------ D1 - D11 ------------------

	@Test
	public void d1BatchDownloadPagesSelectsAllAndQueues() throws Exception {
		PrepareDownloadActivity prepare = prepare(AppRun.start());
		ListView list = (ListView) prepare.findViewById(R.id.listview);
		assertEquals(20, list.getAdapter().getCount() - 2); // the refresh header and get-more footer
		scrollToEnd(list);
		// 加载更多 loads the second page, taking the episodes from 20 to 25, after which the footer
		// shows 没有更多了.
		AppRun.tap(prepare, "加载更多");
		assertEquals(25, list.getAdapter().getCount() - 2);
		scrollToEnd(list);
		assertNotNull(AppRun.find(prepare, "没有更多了"));

		AppRun.click(prepare, R.id.select_all);
		AppRun.click(prepare, R.id.download);
		assertEquals(string(R.string.audio_download_start), toast());
		// All 25 are in the DAO as waiting downloads as soon as they are queued, before any
		// service runs.
		assertEquals(25, AudioDao.getInstance().getDownloadingCount());
		assertEquals(DownloadConstants.STATUS_WAITING, row(10125).getDownLoadStatus());
		Intent i;
		// Other services may have been started first, so the recorded starts are drained until the
		// DownloadService one. That intent carries a single ACTION_ADD with all 25 episodes.
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!DownloadService.class.getName().equals(i.getComponent().getClassName()));
		assertEquals(DownloadConstants.ACTION_ADD, i.getAction());
		assertEquals(25, ((List<?>) i.getSerializableExtra("download_list")).size());
		assertFalse(((CheckBox) AppRun.find(prepare, title(25))).isEnabled()); // queued: no longer offered
		RuntimeEnvironment.getApplication().startService(i); // handed on to the service
		download();
		AppRun.click(prepare, R.id.select_all); // again, with rows off the screen: nothing is sent again
		AppRun.click(prepare, R.id.download);
		assertEquals("请选择需要下载的音频", toast());
		assertEquals(DownloadConstants.STATUS_COMPLETED, row(10101).getDownLoadStatus());
		// The stored total size must equal the byte length of the served file.
		assertEquals(served(10101).length, row(10101).getTotalFileSize());
	}

	@Test
	public void d1PaidEpisodesWithoutTrialCannotBePicked() {
		NewMainActivity main = AppRun.start();
		AppRun.tap(main, "分类");
		AppRun.tap(main, "有声书");
		Activity list = AppRun.follow();
		AppRun.tap(list, "评书");
		AppRun.tap(list, "三国评书"); // paid, episodes 1-3 free to try
		Activity story = AppRun.follow();
		AppRun.click(story, R.id.download);
		PrepareDownloadActivity prepare = AppRun.follow();
		// Episodes 1-3 may be tried, so 第3回 can be checked and 第4回 cannot; with nothing checked,
		// the download button only asks for a selection.
		assertTrue(((CheckBox) AppRun.find(prepare, "三国评书 第3回")).isEnabled());
		assertFalse(((CheckBox) AppRun.find(prepare, "三国评书 第4回")).isEnabled());
		AppRun.click(prepare, R.id.download);
		assertEquals("请选择需要下载的音频", toast());
	}

	@Test
	public void d2DownloadFetchesTheFileIntoTheStorageFolder() throws Exception {
		Activity detail = detail(AppRun.start(), "新闻资讯", NEWS);
		AppRun.click(downloadButton(detail, title(1)));
		assertEquals(string(R.string.audio_download_start), toast());
		download();
		byte[] bytes = served(10101);
		assertArrayEquals(bytes, Files.readAllBytes(file(10101).toPath()));
		assertEquals(DownloadConstants.STATUS_COMPLETED, row(10101).getDownLoadStatus());
		assertEquals(bytes.length, row(10101).getTotalFileSize());
	}

	@Test
	public void d2StorageAndDuplicateChecksComeBeforeQueueing() throws Exception {
		Activity detail = detail(AppRun.start(), "新闻资讯", NEWS);
		File dir = new File(StoragePaths.currentDir);
		View button = downloadButton(detail, title(1));
		// The checks run on the same button in this order: a removed folder, then 0 free bytes,
		// then half the file's size free. Each is refused with its own toast, and nothing is
		// queued.
		ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_REMOVED);
		AppRun.click(button);
		assertEquals(string(R.string.SDCARD_NOT_FOUND), toast());
		storage(dir, 0);
		AppRun.click(button);
		assertEquals(string(R.string.sdcard_unable), toast());
		// Half the served length is less than the file needs; for example, a 1,000,000-byte file
		// gives 500,000 free bytes, rounded down to whole blocks.
		storage(dir, served(10101).length / 2);
		AppRun.click(button);
		assertEquals(string(R.string.sdcard_no_space), toast());
		assertEquals(0, AudioDao.getInstance().getDownloadingCount());
		storage(dir, 64 << 20);
		AppRun.click(button);
		assertEquals(string(R.string.audio_download_start), toast());
		// A second tap on an episode already queued is refused as a duplicate, so the downloading
		// count stays at 1.
		AppRun.click(button);
		assertEquals(string(R.string.audio_downloaded_yet), toast());
		assertEquals(1, AudioDao.getInstance().getDownloadingCount());
	}

	@Test
	public void d3DownloadingScreenShowsWaitingThenProgressThenDone() throws Exception {
		DownloadingActivity screen = downloading(queued(1, 2));
		assertEquals("等待|等待", states(screen));
		long kb = (served(10101).length + 1023) / 1024; // the size the list gave, before the server answers
		// While the lock is held, the first row shows 0.00M against the list's size, rounded up to
		// whole KB. For a 1,500,000-byte file, kb is 1465 and the shown size is 1.43M.
		synchronized (AppRun.server()) {
			runService();
			AppRun.idleUntil(() -> states(screen).startsWith("0.00M/"), WAIT);
			assertEquals(String.format("0.00M/%.2fM|等待", kb / 1024.0), states(screen));
		}
		AppRun.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), WAIT);
		AppRun.settle();
		assertEquals("完成|完成", states(screen));
		ProgressBar bar = (ProgressBar) ((ListView) screen.findViewById(R.id.list)).getChildAt(0)
				.findViewById(R.id.downloading_audio_item_progress);
		// Once both are done, the first shown row may be either episode, so the bar's maximum may
		// be either file's byte length.
		assertTrue(bar.getMax() == served(10101).length || bar.getMax() == served(10102).length);
	}

	@Test
	public void d4PauseAndResumeOneDownload() throws Exception {
		NewMainActivity main = queued(1, 2);
		DownloadingActivity screen = downloading(main);
		synchronized (AppRun.server()) {
			runService();
			AppRun.idleUntil(() -> states(screen).startsWith("0.00M/"), WAIT);
			AppRun.tap(screen, title(2)); // waiting: paused
			runService();
			// The second row's state is read by splitting on the "|" that rows() puts between
			// rows.
			assertEquals("暂停", states(screen).split("\\|")[1]);
		}
		AppRun.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), WAIT);
		AppRun.settle();
		// Only the first episode was written; the paused second one never got a file.
		assertTrue(file(10101).exists());
		assertFalse(file(10102).exists());
		assertEquals("暂停|完成", states(screen));
		close(screen);
		DownloadingActivity again = downloading(main); // the pause holds when the screen opens again
		assertEquals("暂停", states(again));
		assertEquals("全部开始", text(again, R.id.downloading_pause_all_btn));
		// Tapping a paused row resumes it, and download() hands on the command and waits for the
		// file.
		AppRun.tap(again, title(2));
		download();
		assertEquals("完成", states(again));
		assertArrayEquals(served(10102), Files.readAllBytes(file(10102).toPath()));
	}

	@Test
	public void d4PauseAllStopsTheTransferAndStartAllFinishesBoth() throws Exception {
		// Both were paused before any byte arrived, so the first file exists but is empty, and its
		// DAO row holds STATUS_PAUSED.
		DownloadingActivity screen = pausedPair(true);
		assertEquals("暂停|暂停", states(screen));
		assertEquals("全部开始", text(screen, R.id.downloading_pause_all_btn));
		assertEquals(0, file(10101).length());
		assertEquals(DownloadConstants.STATUS_PAUSED, row(10101).getDownLoadStatus());
		// The button's label switches to 全部暂停 as soon as it is tapped, before the service runs.
		AppRun.tap(screen, "全部开始");
		assertEquals("全部暂停", text(screen, R.id.downloading_pause_all_btn));
		download();
		assertEquals("完成|完成", states(screen));
		assertArrayEquals(served(10101), Files.readAllBytes(file(10101).toPath()));
		assertEquals(0, AudioDao.getInstance().getDownloadingCount());
	}

	@Test
	public void d4ResumeAsksForTheRestWithRange() throws Exception {
		DownloadingActivity screen = pausedPair(true);
		byte[] bytes = served(10101);
		byte[] got = new byte[1000]; // what had arrived before the pause, marked
		Arrays.fill(got, (byte) 0x55);
		try (FileOutputStream out = new FileOutputStream(file(10101))) {
			out.write(got);
		}
		// Resumes the first episode with 1000 bytes already on disk. Those bytes must stay and the
		// rest of the served file must follow them, so the resumed request must start at offset
		// 1000.
		AppRun.tap(screen, title(1));
		download();
		byte[] file = Files.readAllBytes(file(10101).toPath());
		assertArrayEquals(got, Arrays.copyOf(file, 1000));
		assertArrayEquals(Arrays.copyOfRange(bytes, 1000, bytes.length), Arrays.copyOfRange(file, 1000, file.length));
		assertEquals(DownloadConstants.STATUS_COMPLETED, row(10101).getDownLoadStatus());
		assertEquals(bytes.length, row(10101).getTotalFileSize());
	}

	@Test
	public void d5DeleteUnfinishedDownloads() throws Exception {
		DownloadingActivity screen = pausedPair(false); // the same screen, not opened again
		assertTrue(file(10101).exists());
		AppRun.tap(screen, "编辑");
		AppRun.tap(screen, title(1));
		// In edit mode each tapped row is counted in the delete label, and select-all counts both
		// rows.
		assertEquals("删除(1)", text(screen, R.id.tv_delete));
		AppRun.click(screen, R.id.b_select_all);
		assertEquals("删除(2)", text(screen, R.id.tv_delete));
		AppRun.click(screen, R.id.tv_delete);
		// The delete's background task is held by a paused executor. It runs only at runAll(),
		// after runService() has handed on any service command the confirmation recorded.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		runService();
		tasks.runAll();
		AppRun.idleUntil(() -> "刪除成功".equals(toast()), WAIT);
		// With both rows removed, nothing is shown, so rows() gives "".
		assertEquals("", states(screen));
		assertEquals(0, AudioDao.getInstance().getDownloadingCount());
		assertFalse(file(10101).exists());
		assertTrue(new File(StoragePaths.currentDir).isDirectory()); // the storage folder stays
	}

	@Test
	public void d6HubShowsTabsSizesAndTheActiveDownloadCount() throws Exception {
		NewMainActivity main = downloaded(1, 2);
		PrepareDownloadActivity prepare = prepare(main);
		// 第3期 is queued but its command is never handed on, so the hub counts it as the one active
		// download.
		AppRun.click(AppRun.find(prepare, title(3)));
		AppRun.click(prepare, R.id.download); // queued, not run
		FragmentHostActivity hub = hub(main);
		assertNotNull(AppRun.find(hub, "单集"));
		assertNotNull(AppRun.find(hub, "栏目"));
		long size = served(10101).length + served(10102).length;
		// Shows the two finished files' total in MB with two decimals, beside AppRun's 64 MB free;
		// files of 1,048,576 and 524,288 bytes would read 已下载1.50MB / 剩余64 MB.
		assertEquals(String.format("已下载%.2fMB / 剩余64 MB", size / 1048576.0), text(hub, R.id.MB));
		assertEquals("1", text(hub, R.id.downloading_number));
		DownloadedProgramFragment programs = tab(hub, DownloadedProgramFragment.class);
		assertEquals("2个节目", text(programs.getView(), R.id.downloaded_program_total_num));
		DownloadedAudioFragment audios = tab(hub, DownloadedAudioFragment.class);
		ListView list = (ListView) audios.getView().findViewById(R.id.listView);
		// Downloaded episodes are listed newest first, with 第2期 above 第1期.
		assertEquals(title(2) + "|" + title(1), rows(list, R.id.download_audio_item_name_txt));
		AppRun.click(hub.findViewById(R.id.downing_lay));
		assertEquals(DownloadingActivity.class.getName(), started());
	}

	@Test
	public void d7PlayDownloadedAudioFromTheLocalFile() {
		PlayerState.setPrograms(null); // nothing playing yet in this run
		PlayerState.setStatus("stop");
		NewMainActivity main = downloaded(1);
		String path = StoragePaths.findFile("10101.mp3");
		assertEquals(file(10101).getPath(), new File(path).getPath());
		// Registers the local file with the media player shadow as 60000 ms long, with no
		// preparation delay, so playing that path succeeds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The player service is built here, and its binder is what the app gets when it binds to
		// PlayerService. Setting player also lets runService() pass it the play commands.
		ServiceController<PlayerService> host = Robolectric.buildService(PlayerService.class).create();
		player = host.get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), player.onBind(null));
		FragmentHostActivity hub = hub(main);
		DownloadedAudioFragment audios = tab(hub, DownloadedAudioFragment.class);
		AppRun.click(audios.getView().findViewById(R.id.b_play)); // 全部播放
		assertEquals(NewPlayerActivity.class, AppRun.follow().getClass());
		// Delivers the player command that 全部播放 started; playback is then awaited through
		// PlayerState.
		runService();
		AppRun.idleUntil(() -> PlayerState.getCurrentProgram() != null && PlayerState.isPlaying(), WAIT);
		assertEquals(0, PlayerState.getPlaybackMode()); // the local file
		assertEquals(path, ((AudioItem) PlayerState.getCurrentProgram()).getAudioPlayUrl());
		// Playing also records a played operation for the audio in the DAO.
		assertTrue(AudioDao.getInstance().hasAudioWithOperation(10101, "played"));
	}

	@Test
	public void d8ProgramListMarksUnplayedAndTogglesTheOrder() {
		NewMainActivity main = downloaded(1, 2);
		FragmentHostActivity hub = hub(main);
		DownloadedProgramFragment programs = tab(hub, DownloadedProgramFragment.class);
		ListView list = (ListView) programs.getView().findViewById(R.id.listView);
		// The program row's marker is visible before the program is opened and must be gone after
		// its screen is closed.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.downloaded_program_read_iv).getVisibility());
		AppRun.tap(hub, NEWS);
		DownloadedActivity program = AppRun.follow();
		assertEquals("共2个", text(program, R.id.story_title));
		ListView audios = (ListView) program.findViewById(R.id.downloaded_list);
		assertEquals(title(2) + "|" + title(1), rows(audios, R.id.download_audio_item_name_txt));
		assertEquals(View.VISIBLE, audios.getChildAt(0).findViewById(R.id.download_audio_item_iv_read).getVisibility());
		// The order button flips the list to oldest first, and reopening the program below shows
		// that the choice is kept.
		AppRun.click(program, R.id.order);
		assertEquals(title(1) + "|" + title(2), rows(audios, R.id.download_audio_item_name_txt));
		close(program);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.downloaded_program_read_iv).getVisibility());
		AppRun.tap(hub, NEWS);
		DownloadedActivity again = AppRun.follow(); // the order is kept
		assertEquals(title(1) + "|" + title(2),
				rows((ListView) again.findViewById(R.id.downloaded_list), R.id.download_audio_item_name_txt));
	}

	@Test
	public void d9DeleteDownloadedEpisodesInEditMode() {
		NewMainActivity main = downloaded(1, 2);
		FragmentHostActivity hub = hub(main);
		View tab = tab(hub, DownloadedAudioFragment.class).getView();
		ListView list = (ListView) tab.findViewById(R.id.listView);
		AppRun.click(tab.findViewById(R.id.b_edit));
		AppRun.tap(hub, title(1));
		assertEquals("删除(1)", text(tab, R.id.tv_delete));
		// This delete runs without a confirmation dialog, and its toast is awaited before the list
		// and files are checked.
		AppRun.click(tab.findViewById(R.id.tv_delete));
		AppRun.idleUntil(() -> "删除成功".equals(toast()), WAIT);
		assertEquals(title(2), rows(list, R.id.download_audio_item_name_txt));
		assertFalse(file(10101).exists());
		assertTrue(file(10102).exists());
		assertEquals("1个节目", text(tab(hub, DownloadedProgramFragment.class).getView(), R.id.downloaded_program_total_num));
	}

	@Test
	public void d9DeleteByProgramAndByLongPress() {
		NewMainActivity main = downloaded(1, 2, 3);
		FragmentHostActivity hub = hub(main);
		AppRun.tap(hub, NEWS);
		DownloadedActivity program = AppRun.follow();
		ListView audios = (ListView) program.findViewById(R.id.downloaded_list);
		// long press on 第3期, consumed so that it does not also play the row
		assertTrue(audios.getOnItemLongClickListener().onItemLongClick(audios, audios.getChildAt(0), 0, 0));
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("共2个", text(program, R.id.story_title));
		// Confirming the dialog removes the file as well as the row.
		assertFalse(file(10103).exists());
		AppRun.click(program, R.id.edit);
		AppRun.tap(program, title(2));
		AppRun.click(program, R.id.downloadmanager_rl_rl_two_delete);
		AppRun.idleUntil(() -> "删除成功".equals(toast()), WAIT);
		assertEquals(title(1), rows(audios, R.id.download_audio_item_name_txt));
		assertFalse(file(10102).exists());
		close(program);
		View tab = tab(hub, DownloadedProgramFragment.class).getView();
		AppRun.click(tab.findViewById(R.id.b_edit));
		AppRun.click(tab.findViewById(R.id.b_select_all));
		AppRun.click(tab.findViewById(R.id.tv_delete));
		AppRun.idleUntil(() -> tab.findViewById(R.id.b_edit).getVisibility() == View.GONE, WAIT); // nothing left
		assertFalse(file(10101).exists());
		assertEquals(0, AudioDao.getInstance().getDownloadedAudioItems().size());
	}

	/** A device with a second volume (an SD card) beside the built-in storage. */
	@Implements(className = "android.app.ContextImpl")
	public static class TwoVolumes extends ShadowContextImpl {
		/**
		 * Replaces getExternalFilesDirs for this test's context, so the app sees the built-in
		 * folder first and a card folder second.
		 */
		@Implementation
		@Override
		protected File[] getExternalFilesDirs(String type) {
			// The card folder sits under an extra external dir registered with ShadowEnvironment,
			// and is created so that checks on it find a folder.
			File card = new File(ShadowEnvironment.addExternalDir("sdcard1"), type);
			card.mkdirs();
			return new File[] { getExternalFilesDir(type), card };
		}
	}

	@Test
	@Config(shadows = TwoVolumes.class)
	public void d10ChooseTheStorageForDownloads() throws Exception {
		// Index 1 is the card, second in the order TwoVolumes returns.
		String card = (String) StoragePaths.storageDirs.get(1);
		// 8 << 20 is 8,388,608 bytes, which the storage screen lists as 8 MB, while the first
		// volume shows AppRun's 64 MB.
		storage(new File(card), 8 << 20);
		NewMainActivity main = AppRun.start();
		FragmentHostActivity settings = settings(main);
		AppRun.tap(settings, string(R.string.title_activity_storage));
		StorageConfigureActivity storage = AppRun.follow();
		assertNotNull(AppRun.find(storage, "存储卡1可用空间: 64 MB"));
		AppRun.tap(storage, "存储卡2可用空间: 8 MB");
		// Tapping the card's row makes it the current folder at once, so the download that follows
		// is written to the card.
		assertEquals(card, StoragePaths.currentDir);
		Activity detail = detail(main, "新闻资讯", NEWS);
		AppRun.click(downloadButton(detail, title(1)));
		download();
		assertArrayEquals(served(10101), Files.readAllBytes(new File(card, "10101.mp3").toPath()));
	}

	@Test
	public void d11SettingsRowsOpenTheirScreensAndClearTheCache() throws Exception {
		File cache = new File(StoragePaths.getCachePath()); // the image cache, holding an image
		cache.mkdirs();
		// 300,000 bytes divided by 1,048,576 and shown with two decimals is 0.29 MB, the text the
		// settings row must display.
		Files.write(new File(cache, "cached.png").toPath(), new byte[300000]);
		FragmentHostActivity settings = settings(AppRun.start());
		assertEquals("0.29 MB", text(settings, R.id.configure_tv_clear_cache));
		// Without TwoVolumes the storage row is hidden; d10 reaches the storage screen with that
		// shadow.
		assertEquals(View.GONE, settings.findViewById(R.id.configure_rl_storage_configure).getVisibility());
		AppRun.click(settings, R.id.configure_rl_clear_cache);
		// Confirming the dialog empties the cache folder's contents, and the row then reads 0.00
		// MB.
		AppRun.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("0.00 MB", text(settings, R.id.configure_tv_clear_cache));
		assertEquals(0, cache.list().length);

		AppRun.click(settings, R.id.configure_rl_push_configure);
		assertEquals(SystemNotificationActivity.class.getName(), started());
		AppRun.click(settings, R.id.configure_rl_ding_shi_tui_chu);
		assertEquals(ExitTimerActivity.class.getName(), started());
		AppRun.click(settings, R.id.configure_rl_mor_app);
		// A web page started from this row is read through its data string, so the address itself
		// is the expected value.
		assertEquals("http://radio.example/m/softList_android.html", started());
		AppRun.click(settings, R.id.configure_rl_suggestion_feedback);
		assertEquals("意见反馈暂不可用", toast());
	}

	@Test
	public void d11CheckForUpdateOffersTheUpdatePageOnlyWhenNewer() {
		FragmentHostActivity settings = settings(AppRun.start());
		AppRun.click(settings, R.id.configure_rl_check_edition_information);
		AlertDialog d = dialog();
		assertEquals("当前已是最新版本", shadowOf(d).getMessage().toString());
		d.dismiss();
		// Changes the versions the server reports; with these, the dialog no longer says the app
		// is current and offers the update page.
		AppRun.server().setVersions("9.9", "5.0");
		try {
			AppRun.click(settings, R.id.configure_rl_check_edition_information);
			d = dialog();
			assertFalse("当前已是最新版本".equals(shadowOf(d).getMessage().toString()));
			AppRun.click(d.getButton(DialogInterface.BUTTON_POSITIVE)); // 立即更新
			assertEquals(string(R.string.update_webpage_url), started());
		} finally {
			// Puts the server's versions back even if an assertion failed, so checks after this
			// one see the first answer again.
			AppRun.server().setVersions("5.3", "5.0");
		}
	}
}
