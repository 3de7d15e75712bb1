/*
 * Toggles the favourite state of the voice-story screen's program through ApiRequests, tagging the
 * request with the activity's simple class name.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.util.ApiRequests;

class VoiceStoryStatClickListener implements View.OnClickListener {

	VoiceStoryStatClickListener(VoiceStoryActivity voiceStoryActivity) {
		this.voiceStoryActivity = voiceStoryActivity;
	}
	
	@Override
	public void onClick(View v) {

		// favorite or cancel favorite
		if (voiceStoryActivity.subscribeManager.getFavoriteState(voiceStoryActivity.program) == 1) {
			// A state of 1 sends "0" to remove the favourite, with the second response listener.
			// Any other state sends "1" to add it, with the first listener. Both requests share
			// one error listener.
			ApiRequests.changeFavProgram("0", voiceStoryActivity.program.getChannelId(), voiceStoryActivity.program
					.getProgramId(), voiceStoryActivity.secondResponseListener, voiceStoryActivity.responseErrorListener, VoiceStoryActivity.class.getSimpleName());
		} else {
			ApiRequests.changeFavProgram("1", voiceStoryActivity.program.getChannelId(), voiceStoryActivity.program
					.getProgramId(), voiceStoryActivity.responseListener, voiceStoryActivity.responseErrorListener, VoiceStoryActivity.class.getSimpleName());
		}

	}

	final VoiceStoryActivity voiceStoryActivity;
}
