package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class VoiceStoryCancelListener2 implements DialogInterface.OnCancelListener {

	VoiceStoryCancelListener2(VoiceStoryActivity voiceStoryActivity) {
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
