/*
 * Lazily created singleton that keeps the open activities in a list, so they can all be closed
 * together. Every method, including getInstance, is synchronized, so access from several threads
 * is serialized.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面：onCreate时登记，onDestroy时注销，退出程序时一并关闭
 */
public class ActivityRegistry {

	private static ActivityRegistry instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityRegistry() {
	}

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public synchronized void register(Activity activity) {
		// A second register of the same activity is ignored, so finishAll calls finish on it at
		// most once.
		if (!this.activities.contains(activity)) {
			this.activities.add(activity);
		}
	}

	public synchronized void unregister(Activity activity) {
		this.activities.remove(activity);
	}

	/**
	 * 关闭所有登记的页面
	 */
	public synchronized void finishAll() {
		// Iterates over a copy, so an unregister reached while finishing cannot alter the list
		// being looped over.
		for (Activity activity : new ArrayList<Activity>(this.activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clears the list even for activities whose unregister has not run yet, so none stays
		// referenced after exit.
		this.activities.clear();
	}
}
