/*
 * Finishes VoiceStoryActivity when the bound view is clicked; nothing is saved or cancelled first.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class VoiceStoryBackListener implements View.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryBackListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
