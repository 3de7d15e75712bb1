/*
 * Reloads the owning DownloadedAudioFragment's items each time a "downloaded_num" broadcast
 * arrives.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载完成或删除后（"downloaded_num"）重新加载已下载单集
 */
class DownloadedNumReceiver extends BroadcastReceiver {
	final DownloadedAudioFragment self;

	DownloadedNumReceiver(DownloadedAudioFragment downloadedAudioFragment) {
		self = downloadedAudioFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloads unconditionally, unlike AudioListReceiver, which first checks for a list.
		self.reloadItems();
	}
}
