/*
 * On a click, calls the activity's openDownloadPage with its current program. No favourite state
 * is read or changed.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class VoiceStoryFavoriteClickListener implements View.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryFavoriteClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openDownloadPage(activity.program);
	}
}
