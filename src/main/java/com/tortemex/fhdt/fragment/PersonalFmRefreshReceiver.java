/*
 * Broadcast receiver that, while the fragment is attached, reloads the downloads, updates the main
 * unread icon and then redraws the list, in that order.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmRefreshReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmRefreshReceiver(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			fragment.loadDownloads();
			fragment.updateMainReadIcon();
			fragment.updateListView();
		}
	}
}
