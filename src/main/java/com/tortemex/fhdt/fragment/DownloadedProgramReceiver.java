/*
 * Reloads the downloaded-program fragment's list each time a broadcast it is registered for
 * arrives.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadedProgramReceiver extends BroadcastReceiver {
	final DownloadedProgramFragment self;
	
	DownloadedProgramReceiver(DownloadedProgramFragment downloadedProgramFragment) {
		self = downloadedProgramFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		self.reload();
	}
}
