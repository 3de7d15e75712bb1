package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.notification.PlayerNotification;
import com.tortemex.fhdt.service.ExitService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ExitTimerSettings;
import com.tortemex.fhdt.util.SettingsPrefs;

/**
 * 退出程序：sent explicitly by the exit menu, the notification's exit button, the exit timer (its
 * time is up, or the current audio has ended) and the network dialogs. Clears the exit timer, stops
 * the timer and the player, removes the player notification and closes every page.
 */
public class ExitBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ExitTimerSettings.exitTime = 0;
		ExitTimerSettings.remainingTime = 0;
		SettingsPrefs.getInstance().remove("period");
		context.stopService(new Intent(context, ExitService.class));
		context.stopService(new Intent(context, PlayerService.class));
		PlayerNotification.getInstance(context.getApplicationContext()).release();
		ActivityRegistry.getInstance().finishAll();
	}
}
