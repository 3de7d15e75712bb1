/*
 * Pauses or resumes PlayerService as Android audio focus is lost or regained.
 */
package com.tortemex.fhdt.service;

import android.media.AudioManager;

/**
 * 音频焦点变化监听
 */
class AudioFocusListener  implements AudioManager.OnAudioFocusChangeListener{

	final PlayerService playerService;

	AudioFocusListener(PlayerService playerService) {
		this.playerService = playerService;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			// -2 is AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, -1 is AUDIOFOCUS_LOSS and 1 is
			// AUDIOFOCUS_GAIN; any other value, such as ducking, is ignored.
			case -2:
				this.playerService.pauseForFocusLoss();
				break;
			case -1:
				this.playerService.pausePlayback();
				break;
			case 1:
				// Resumes only when pausedTemporarily is set, and clears the flag afterwards.
				if (this.playerService.pausedTemporarily) {
					this.playerService.resumePlayback(false);
					this.playerService.pausedTemporarily = false;
				}
				break;
		}
	}
}
