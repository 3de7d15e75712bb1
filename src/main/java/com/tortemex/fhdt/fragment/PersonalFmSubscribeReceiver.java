/*
 * Broadcast receiver that, while the fragment is attached, sets the download-unread flag to true
 * exactly when the stored download count is above zero, then refreshes the main unread icon and
 * redraws the list.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.db.AudioDao;

class PersonalFmSubscribeReceiver extends BroadcastReceiver {

	final PersonalFMFragment fragment;

	PersonalFmSubscribeReceiver(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			int downloadCount = AudioDao.getInstance().getDownloadCount();
			if (downloadCount > 0) {
				fragment.personalData.downloadUnread = true;
			}else {
				fragment.personalData.downloadUnread = false;
			}
			fragment.updateMainReadIcon();
			fragment.updateListView();
		}
	}

}
