/*
 * Broadcast receiver that reloads the listening history and redraws the list, ignoring broadcasts
 * that arrive while the fragment is detached.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmReloadReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmReloadReceiver(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			fragment.loadListenHistory();
			fragment.updateListView();
		}
	}

}
