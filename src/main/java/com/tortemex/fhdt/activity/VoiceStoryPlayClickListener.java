/*
 * Play button handler that passes the voice-story screen's current program to the activity's
 * trial-expiry check.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class VoiceStoryPlayClickListener implements View.OnClickListener {

	VoiceStoryPlayClickListener(VoiceStoryActivity voiceStoryActivity) {
		this.voiceStoryActivity = voiceStoryActivity;
	}	
	
	@Override
	public void onClick(View v) {
		voiceStoryActivity.checkTrialExpiry(voiceStoryActivity.program);
	}

	final VoiceStoryActivity voiceStoryActivity;
}
