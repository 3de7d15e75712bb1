package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 耳机拔出时暂停播放 (registered by PlayerService for HEADSET_PLUG). The sticky broadcast delivered
 * on registering tells the present state, not a change, and is left alone.
 */
public class HeadsetPlugBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast() || intent.getIntExtra("state", 0) != 0) {
			return;
		}
		context.startService(new Intent(context, PlayerService.class).putExtra("play_status", "headset_plug"));
	}
}
