/*
 * When the bound dialog is cancelled while a share request exists, cancels that request, toasts
 * the cancellation and finishes the activity. If no request exists, nothing happens.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class VoiceStoryLoadCancelListener implements DialogInterface.OnCancelListener {

	final VoiceStoryActivity activity;

	VoiceStoryLoadCancelListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.shareRequest != null) {
			activity.shareRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
			activity.finish();
		}
	}
}
