/*
 * Redraws the subject list's adapter on every broadcast it receives. It reads nothing from the
 * intent.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubjectDownloadReceiver extends BroadcastReceiver {

	final SubjectDetailActivity activity;

	SubjectDownloadReceiver(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.notifyDataSetChanged();
	}
}
