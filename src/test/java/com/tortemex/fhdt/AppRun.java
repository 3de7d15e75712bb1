package com.tortemex.fhdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.stub.content.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Shared harness of the job tests (not a test): the stub content server on 127.0.0.1:18080 (once
 * per JVM), the app launched from StartActivity as the program is, the activities it starts
 * followed, and the main looper idled until the server's replies are delivered.
 */
public final class AppRun {

	/**
	 * Singletons of the app that would keep the previous test's application, database or prefs:
	 * their instance (and SettingsPrefs' prefs and editor) are dropped before each run.
	 */
	private static final String[] SINGLETONS = { "util.SettingsPrefs", "db.AudioDao", "util.ProgramManager",
			"util.download.DownloadManager", "util.ActivityRegistry", "util.StringCache", "util.RecentCache",
			"util.ImageCache", "util.DeviceInfo", "dialog.DialogManager", "notification.PlayerNotification",
			"notification.PushNotification" };

	/** The application reset was last done for. */
	private static Object resetFor;

	/** Volley requests added and not yet finished (delivered, failed or cancelled). */
	private static AtomicInteger pending = new AtomicInteger();

	private AppRun() {
	}

	/**
	 * The stub content server on 127.0.0.1:18080, started on first use (or again after a stop).
	 * While another test run holds the port, it waits for it (up to 5 minutes).
	 */
	public static ContentServer server() {
		for (int i = 0;; i++) {
			try {
				return ContentServer.start(ContentServer.PORT);
			} catch (IllegalStateException busy) {
				if (i == 150) {
					throw busy;
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					throw busy;
				}
			}
		}
	}

	/**
	 * Prepares a fresh run: server up, the app's singletons cleared, Wi-Fi connected, the storage
	 * folder mounted with 64 MB free, and the Volley queue watched. Once per test (application);
	 * launch calls it.
	 */
	public static void reset() {
		if (resetFor == RuntimeEnvironment.getApplication()) {
			return;
		}
		resetFor = RuntimeEnvironment.getApplication();
		server();
		for (String name : SINGLETONS) {
			clearStatics("com.tortemex.fhdt." + name);
		}
		// A fresh process: nothing playing.
		PlayerState.setStatus("stop");
		PlayerState.setPrograms(null);
		PlayerState.setIndex(0);
		PlayerState.setPlaybackMode(0);
		network(ConnectivityManager.TYPE_WIFI);
		// The device's storage: the app's start chose it with the previous test's prefs, so again.
		StoragePaths.refresh();
		File dir = new File(StoragePaths.currentDir);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(dir, 1 << 16, 1 << 14, 1 << 14);
		// A counter of this test's own: a previous test's queue may still finish requests.
		AtomicInteger count = new AtomicInteger();
		pending = count;
		RequestQueue queue = FMApplication.getInstance().getRequestQueue();
		queue.addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				count.incrementAndGet();
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				count.decrementAndGet();
			}
		});
	}

	private static void clearStatics(String className) {
		try {
			Class<?> c = Class.forName(className);
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == c
						|| f.getType().getName().startsWith("android.content.SharedPreferences"))) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the active network: a ConnectivityManager.TYPE_*, or -1 for none. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches StartActivity as the launcher does and lets the splash delay pass. */
	public static StartActivity launch() {
		reset();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return start;
	}

	/** Launches the app and returns the screen it opens after the splash (the main screen on Wi-Fi). */
	public static <T extends Activity> T start() {
		launch();
		return follow();
	}

	/**
	 * Builds and sets up the activity the app started last-but-not-yet-followed (with its intent),
	 * then waits for the replies it asked for. Fails when nothing was started.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started");
		}
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(c, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent of the next started activity, without building it (null if none). */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Delivers a finished child's result to the parent that started it for a result, as the system
	 * does when the child closes.
	 */
	public static void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		settle();
	}

	/**
	 * Idles the main looper in a short bounded loop until the condition holds; fails after the
	 * timeout.
	 */
	public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Marks a program bought by the stub server's account: only a test does this (the billing stand-in never does). */
	public static void setPaid(String name, int programid) {
		ContentServer server = server();
		synchronized (server) {
			server.account(name).paid.put(programid, System.currentTimeMillis() / 1000);
		}
	}

	/** Idles until every Volley request sent so far has been answered and delivered. */
	public static void settle() {
		idleUntil(() -> pending.get() <= 0, 10000);
	}

	/** Clicks the view, then waits for the replies it asked for. */
	public static void click(View v) {
		if (!v.performClick()) {
			throw new AssertionError("not clickable: " + v);
		}
		settle();
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * The shown TextView whose text is exactly this, or null. When none is on screen, the lists
	 * under root are scrolled (as a user does) until a row shows it.
	 */
	public static TextView find(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		TextView t = shown(root, text);
		for (int k = 0; t == null && k < 10; k++) {
			AbsListView list = list(root, k);
			for (int pos = 0; list != null && t == null && pos < list.getCount(); pos++) {
				list.setSelection(pos);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				t = shown(list, text);
			}
		}
		return t;
	}

	private static TextView shown(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = shown(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The k-th shown list under root (depth first), or null. */
	private static AbsListView list(View root, int k) {
		List<AbsListView> lists = new ArrayList<>();
		collectLists(root, lists);
		return k < lists.size() ? lists.get(k) : null;
	}

	private static void collectLists(View v, List<AbsListView> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof AbsListView) {
			out.add((AbsListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectLists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/**
	 * Taps what shows this text under root as a user does: the list row holding it (item click on
	 * its AdapterView) or its nearest clickable ancestor; then waits for the replies.
	 */
	public static void tap(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no view shows \"" + text + "\"");
		}
		while (true) {
			ViewParent p = v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (v.isClickable() || !(p instanceof View)) {
				v.performClick();
				break;
			}
			v = (View) p;
		}
		settle();
	}

	public static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** The content of the popup window shown last (a PopupMenu's list, a spinner's drop-down). */
	public static View popup() {
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (w == null || !w.isShowing()) {
			throw new AssertionError("no popup shown");
		}
		return w.getContentView();
	}
}
