/*
 * Broadcast receiver that, while the fragment is attached, sets the subscribe-unread flag from the
 * stored favorite count and then rechecks empty tabs and redraws the list.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.db.AudioDao;

class PersonalFmCollectReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmCollectReceiver(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			int favCount = AudioDao.getInstance().getFavoriteCount();
			// The flag is true exactly when at least one favorite is stored; a count of zero
			// clears it.
			if (favCount > 0) {
				fragment.personalData.subscribeUnread = true;
			}else {
				fragment.personalData.subscribeUnread = false;
			}
			fragment.checkEmptyTab();
			fragment.updateListView();
		}
	}

}
