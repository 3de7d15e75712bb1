/*
 * Receives the push client's message broadcast (PushService.ACTION_MESSAGE) and shows the message
 * as a notification; its extras are the Bundle whose "Msg" PushNotification reads.
 */
package com.tortemex.fhdt.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送消息接收器
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotification.getInstance(context.getApplicationContext()).createPushNotification(
				context.getApplicationContext(), intent.getExtras());
	}
}
