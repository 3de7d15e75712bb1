/*
 * Broadcast receiver that calls setPersonInfo on the MineFragment it was built with for every
 * intent it receives, whatever the intent's action or extras.
 */
package com.tortemex.fhdt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新状态的广播接收者
 */
class MineRefreshReceiver extends BroadcastReceiver {

	final MineFragment fragment;

	MineRefreshReceiver(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.setPersonInfo();
	}

}
