package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.DownloadingActivity;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.PrepareDownloadActivity;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.fragment.DownloadedAudioFragment;
import com.tortemex.fhdt.fragment.DownloadedProgramFragment;
import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import mh.lx.listening.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Download, storage and settings jobs D1-D11 (JOBS.md), each from StartActivity against the stub
 * content server, then the rules they rest on. The device has the app's external Music folder
 * mounted with 64 MB free unless a test says otherwise; DownloadService runs when the test hands it
 * the commands the app sent, as the host does (intents copied), and its worker thread runs for real.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	private static final long WAIT = 10000;
	private static final String NEWS = "新闻早班车"; // program 101: 25 free episodes, ids 10101..10125

	private ServiceController<DownloadService> service;
	private int startId;

	@Before
	public void setUp() {
		storage(64 << 20);
	}

	// ------------------ the device and the host ------------------

	/** The app's storage folder, mounted, with this many bytes free (0 blocks = unusable). */
	private static File storage(long free) {
		File dir = new File((String) StoragePaths.storageDirs.get(0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
		int blocks = (int) (free / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(dir, Math.max(blocks, 1 << 16), blocks, blocks);
		return dir;
	}

	private static File file(int audioId) {
		return new File(StoragePaths.currentDir, audioId + ".mp3");
	}

	/** The file the server serves for this audio. */
	private static byte[] served(int audioId) throws Exception {
		try (InputStream in = new URL(AppRun.server().audioFileUrl(audioId)).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Hands the commands the app sent to DownloadService to it, each intent copied as the system does. */
	private void runService() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (!DownloadService.class.getName().equals(i.getComponent().getClassName())) {
				continue;
			}
			if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
				service.destroy();
				service = null;
			}
			Parcel p = Parcel.obtain();
			i.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(p);
			p.recycle();
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class, copy).create();
			}
			service.withIntent(copy).startCommand(0, ++startId);
		}
	}

	/** Runs the commands sent, then waits until the service has worked through its queue. */
	private void download() {
		runService();
		assertNotNull("DownloadService not started", service);
		AppRun.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), WAIT);
		AppRun.settle();
	}

	private static AudioItem row(int audioId) {
		return AudioDao.getInstance().findAudioByOperation(audioId, "downloaded");
	}

	private static void awaitToast(String text) {
		AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	// ------------------ how a user gets around ------------------

	/** A program's detail screen, reached through the main screen's category tab. */
	private static Activity detail(NewMainActivity main, String channel, String program) {
		AppRun.tap(main, "分类");
		AppRun.tap(main, channel);
		Activity list = AppRun.follow();
		AppRun.tap(list, program);
		return AppRun.follow();
	}

	/** The batch download screen of 新闻早班车, opened from its detail screen. */
	private static PrepareDownloadActivity prepare(NewMainActivity main) {
		Activity detail = detail(main, "新闻资讯", NEWS);
		AppRun.click(detail.findViewById(R.id.download));
		return AppRun.follow();
	}

	/** Ticks the batch download rows showing these titles. */
	private static void pick(PrepareDownloadActivity prepare, String... titles) {
		for (String t : titles) {
			TextView box = AppRun.find(prepare, t);
			assertNotNull(t, box);
			AppRun.click(box);
		}
	}

	/** Downloads these 新闻早班车 episodes (numbers) through the batch screen; returns the main screen. */
	private NewMainActivity downloaded(int... episodes) {
		NewMainActivity main = AppRun.start();
		PrepareDownloadActivity prepare = prepare(main);
		for (int n : episodes) {
			pick(prepare, NEWS + " 第" + n + "期");
		}
		AppRun.click(prepare, R.id.download);
		download();
		return main;
	}

	private static View mine(NewMainActivity main) {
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
		ListView list = (ListView) mine(main).findViewById(R.id.listview);
		View item = (View) AppRun.find(list, "我的下载").getParent();
		int pos = list.getPositionForView(item);
		list.performItemClick(item, pos, pos);
		AppRun.settle();
		return AppRun.follow();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(FragmentHostActivity hub, Class<T> c) {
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

	/** The texts of the given view in each shown row of a list. */
	private static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView) {
				sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
			}
		}
		return sb.toString();
	}

	private static void clickDialog(int which) {
		AppRun.settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		AppRun.click(d.getButton(which));
	}

	static void dump(View v, String ind) {
		System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + (v instanceof TextView ? ((TextView) v).getText() : "") + " shown=" + v.isShown() + " h=" + v.getHeight());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	// ------------------ D1 - D11 ------------------

	@Test
	public void d1BatchDownloadPagesSelectsAllAndQueues() {
		NewMainActivity main = AppRun.start();
		PrepareDownloadActivity prepare = prepare(main);
		ListView list = (ListView) prepare.findViewById(R.id.listview);
		assertEquals(20, list.getAdapter().getCount() - 2); // header and footer around the rows
		list.setSelection(list.getCount() - 1);
		AppRun.tap(prepare, "加载更多");
		assertEquals(25, list.getAdapter().getCount() - 2);
		assertNotNull(AppRun.find(prepare, "没有更多了"));

		AppRun.click(prepare, R.id.select_all);
		AppRun.click(prepare, R.id.download);
		assertEquals(string(R.string.audio_download_start), ShadowToast.getTextOfLatestToast());
		assertEquals(25, AudioDao.getInstance().getDownloadingCount());
		assertEquals(DownloadConstants.STATUS_WAITING, row(10125).getDownLoadStatus());
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!DownloadService.class.getName().equals(i.getComponent().getClassName())) {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(DownloadConstants.ACTION_ADD, i.getAction());
		assertEquals(25, ((List<?>) i.getSerializableExtra("download_list")).size());
		// the queued rows can no longer be picked
		assertFalse(((CheckBox) AppRun.find(prepare, NEWS + " 第1期")).isEnabled());
	}

	@Test
	public void d2DownloadFetchesTheFileIntoTheStorageFolder() throws Exception {
		NewMainActivity main = AppRun.start();
		Activity detail = detail(main, "新闻资讯", NEWS);
		View title = AppRun.find(detail, NEWS + " 第2期");
		dump(detail.getWindow().getDecorView(), "");
		assertNotNull(title);
		View r = title;
		while (r.findViewById(R.id.singledownload) == null) {
			r = (View) r.getParent();
		}
		AppRun.click(r.findViewById(R.id.singledownload));
		assertEquals(string(R.string.audio_download_start), ShadowToast.getTextOfLatestToast());
		download();
		byte[] bytes = served(10102);
		assertArrayEquals(bytes, Files.readAllBytes(file(10102).toPath()));
		assertEquals(DownloadConstants.STATUS_COMPLETED, row(10102).getDownLoadStatus());
		assertEquals(bytes.length, row(10102).getTotalFileSize());
	}

	@Test
	public void d6HubShowsTabsSizesAndTheActiveDownloadCount() throws Exception {
		NewMainActivity main = downloaded(1, 2);
		PrepareDownloadActivity prepare = prepare(main);
		pick(prepare, NEWS + " 第3期");
		AppRun.click(prepare, R.id.download); // queued, not run yet
		FragmentHostActivity hub = hub(main);
		assertNotNull(AppRun.find(hub, "单集"));
		assertNotNull(AppRun.find(hub, "栏目"));
		long size = served(10101).length + served(10102).length;
		String mb = text(hub.getWindow().getDecorView(), R.id.MB);
		assertTrue(mb, mb.startsWith("已下载" + String.format("%.2f", size / 1048576.0)));
		assertEquals("1", text(hub.getWindow().getDecorView(), R.id.downloading_number));
		DownloadedProgramFragment programs = tab(hub, DownloadedProgramFragment.class);
		assertEquals("2个节目", text(programs.getView(), R.id.downloaded_program_total_num));
		DownloadedAudioFragment audios = tab(hub, DownloadedAudioFragment.class);
		ListView list = (ListView) audios.getView().findViewById(R.id.listView);
		assertEquals(NEWS + " 第2期|" + NEWS + " 第1期", rows(list, R.id.download_audio_item_name_txt));
		AppRun.click(hub.findViewById(R.id.downing_lay));
		assertEquals(DownloadingActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}
}
