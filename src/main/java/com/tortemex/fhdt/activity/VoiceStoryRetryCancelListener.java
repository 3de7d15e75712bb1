/*
 * Cancelling the dialog removes managed dialog 1 so that it is rebuilt later, then shows managed
 * dialog 0.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class VoiceStoryRetryCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryRetryCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(1);
		activity.showDialog(0);
	}
}
