/*
 * Broadcast receiver that reruns the fragment's requestData for every intent it receives, but only
 * while the fragment is added to its activity.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重新请求首页数据的广播接收者
 */
class NewMainReceiver extends BroadcastReceiver {

	final NewMainFragment fragment;

	NewMainReceiver(NewMainFragment newMainFragment) {
		fragment = newMainFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.isAdded()) {
			fragment.requestData();
		}
	}

}
