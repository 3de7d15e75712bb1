/*
 * Broadcast receiver that refreshes the activity's play button on any received intent, without
 * reading the intent's action or extras.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @fileName : PlayerBaseReceiver.java
 */

class PlayerBaseReceiver extends BroadcastReceiver {
	
	final PlayerBaseActivity activity;
	
	PlayerBaseReceiver(PlayerBaseActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updatePlayButton();
	}
}
