/*
 * Redraws the subject list on every broadcast it gets and ignores the intent's contents.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SubjectRefreshReceiver extends BroadcastReceiver {

	final SubjectDetailActivity activity;

	SubjectRefreshReceiver(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The null check covers a broadcast that arrives before the adapter is set.
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
