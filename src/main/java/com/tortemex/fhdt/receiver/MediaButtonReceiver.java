package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.tortemex.fhdt.service.PlayerService;

/**
 * 耳机线控 / 媒体键 (registered by PlayerService with registerMediaButtonEventReceiver): the hook
 * and play/pause keys toggle playback (from_headset, so resuming rewinds a little), next and
 * previous change the audio. Each press is taken once, on its key-down.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
			return;
		}
		String command;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
			command = "HEADSETHOOK";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			command = "PLAY_PAUSE";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = "toNext";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = "toPrevious";
			break;
		default:
			return;
		}
		Intent service = new Intent(context, PlayerService.class);
		service.putExtra("play_status", command);
		service.putExtra("from_headset", true);
		context.startService(service);
	}
}
