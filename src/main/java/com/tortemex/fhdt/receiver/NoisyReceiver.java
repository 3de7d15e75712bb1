/*
 * When audio output is about to switch to the speaker, this sends PlayerService the same
 * "headset_plug" command that HeadsetPlugBroadcastReceiver uses on unplugging. Both paths
 * therefore pause in the same way.
 */
package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 音频输出将转到扬声器（耳机断开等）时暂停播放 (registered by PlayerService for
 * AUDIO_BECOMING_NOISY).
 */
public class NoisyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered here is ignored.
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			context.startService(new Intent(context, PlayerService.class).putExtra("play_status", "headset_plug"));
		}
	}
}
