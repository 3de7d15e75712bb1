/*
 * Looks up the device's active network for the download checks, using a stored application
 * context.
 */
package com.tortemex.fhdt.util.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 下载时查询当前网络
 */
public class NetworkMonitor {

	private final Context context;

	public NetworkMonitor(Context context) {
		// The application context lives as long as the process, so keeping it does not hold an
		// Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 当前活动的网络，无网络时为null
	 */
	public NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no connectivity service or no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
