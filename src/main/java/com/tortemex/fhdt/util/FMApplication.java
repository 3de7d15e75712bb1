/*
 * Holds process-wide state: the application instance, set in onCreate, and a Volley request queue
 * built on first use with tag-based adding and cancelling. When the system reports memory pressure
 * it also clears the image, StringCache and RecentCache memory caches.
 */
package com.tortemex.fhdt.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.ipush.client.service.PushService;

/**
 * 应用程序类
 * 
 */
public class FMApplication extends Application {

	private static FMApplication instance;

	private RequestQueue requestQueue; // Volley的请求队列

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			// A failure in storage path setup is only printed, so the app still starts.
			StoragePaths.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		startService(new Intent(this, PushService.class));
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized FMApplication getInstance() {
		return instance;
	}

	@TargetApi(14)
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Levels not listed here, such as TRIM_MEMORY_UI_HIDDEN, leave the caches alone.
		switch (level) {
		case TRIM_MEMORY_RUNNING_LOW:
		case TRIM_MEMORY_RUNNING_CRITICAL:
		case TRIM_MEMORY_BACKGROUND:
		case TRIM_MEMORY_MODERATE:
		case TRIM_MEMORY_COMPLETE:
			clearCaches();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCaches() {
		// 图片缓存
		new ImageLoader(this.getApplicationContext()).clearMemoryCache();
		// 听单缓存
		StringCache.getInstance().clear();
		// 最近列表缓存
		RecentCache.getInstance().clear();
	}

	// ------------------ Volley相关 ------------------

	public RequestQueue getRequestQueue() {
		if (this.requestQueue == null)
			this.requestQueue = Volley.newRequestQueue(getApplicationContext());
		return this.requestQueue;
	}

	/**
	 * 向请求队列加入一个new request
	 */
	public void addToRequestQueue(Request req, String tag) {
		// A request with a null or empty tag gets "FMVolley", which is the tag
		// cancelPendingRequests(null) cancels.
		req.setTag((TextUtils.isEmpty(tag) ? "FMVolley" : tag));
		getRequestQueue().add(req);
	}

	/**
	 * 取消队列请求
	 */
	public void cancelPendingRequests(Object tag) {
		// If no request was ever added the queue does not exist yet, and there is nothing to
		// cancel.
		if (this.requestQueue != null){
			if (tag == null) {
				this.requestQueue.cancelAll("FMVolley");
			} else {
				this.requestQueue.cancelAll(tag);
			}
		}
	}
}
