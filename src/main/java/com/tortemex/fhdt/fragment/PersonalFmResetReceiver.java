/*
 * Broadcast receiver that, while the fragment is attached, reloads user info and the order data
 * and then redraws the list.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalFmResetReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmResetReceiver(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			fragment.loadUserInfo();
			fragment.loadOrder();
			fragment.updateListView();
		}
	}

}
