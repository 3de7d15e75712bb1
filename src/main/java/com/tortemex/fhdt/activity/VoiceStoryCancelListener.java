/*
 * When a dialog is cancelled, removes the activity's managed dialog 0 so that it is rebuilt on the
 * next show.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class VoiceStoryCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(0);
	}
}
