/*
 * Reloads the fragment's listen history whenever a broadcast it is registered for arrives.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListenHistoryReceiver extends BroadcastReceiver {
	final ListenHistoryFragment self;
	
	ListenHistoryReceiver(ListenHistoryFragment listenHistoryFragment) {
		self = listenHistoryFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {		
		self.loadHistory();
	}
}
