/*
 * Runs when the dialog is cancelled, for example by the back key, but not when it is only
 * dismissed. It cancels the activity's pending request and shows an operation-cancelled toast.
 * With no request, nothing happens.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class VoiceStoryPayCancelListener implements DialogInterface.OnCancelListener {

	VoiceStoryPayCancelListener(VoiceStoryActivity voiceStoryActivity) {
		this.voiceStoryActivity = voiceStoryActivity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.voiceStoryActivity.request != null) {
			this.voiceStoryActivity.request.cancel();
			this.voiceStoryActivity.showToast(this.voiceStoryActivity.getString(R.string.operation_cancened));
		}
	}

	final VoiceStoryActivity voiceStoryActivity;
}
