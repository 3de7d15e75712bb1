/*
 * Reloads the owning AudioListFragment's items whenever this receiver fires, but only once the
 * fragment's audioList is non-null.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 列表数据变化（getReceiverAction）时重新加载列表
 */
class AudioListReceiver extends BroadcastReceiver {
	final AudioListFragment self;

	AudioListReceiver(AudioListFragment audioListFragment) {
		self = audioListFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null audioList means there is no list yet, so a reload is skipped rather than run on
		// nothing.
		if (self.audioList != null) {
			self.reloadItems();
		}
	}
}
