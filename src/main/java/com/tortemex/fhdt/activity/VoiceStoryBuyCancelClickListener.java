/*
 * Dialog button listener that removes VoiceStoryActivity's managed dialog 0. The dialog is
 * discarded rather than hidden, and it is rebuilt the next time it is shown.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class VoiceStoryBuyCancelClickListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryBuyCancelClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(0);
	}
}
