/*
 * Refreshes the downloaded pager fragment's downloading count and download size whenever a
 * broadcast it is registered for arrives.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadedPagerReceiver extends BroadcastReceiver {
	final DownloadedPagerFragment self;
	
	DownloadedPagerReceiver(DownloadedPagerFragment downloadedPagerFragment) {
		self = downloadedPagerFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both values are refreshed on every broadcast, whatever the intent's action or extras.
		self.updateDownloadingCount();
		self.updateDownloadSize();
	}
}
