/*
 * Receives the update_playing broadcast that PlayerNotification registers it for and calls
 * changeButtonStatus, so the notification's play and pause buttons follow the player state.
 */
package com.tortemex.fhdt.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.Logger;

class StatusReceiver extends BroadcastReceiver {

	final PlayerNotification playerNotification;

	StatusReceiver(PlayerNotification mPlayerNotification) {
		playerNotification = mPlayerNotification;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(PlayerNotification.NOTIFICATION_TAG, "StatusReceiver");
		playerNotification.changeButtonStatus();
	}

}
