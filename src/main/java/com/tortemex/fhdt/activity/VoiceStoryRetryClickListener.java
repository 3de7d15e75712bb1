/*
 * Any button click removes managed dialog 1 so that it is rebuilt later, then shows managed dialog
 * 0. The button index is ignored.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class VoiceStoryRetryClickListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	VoiceStoryRetryClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(1);
		activity.showDialog(0);
	}
}
