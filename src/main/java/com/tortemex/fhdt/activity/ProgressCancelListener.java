/*
 * On dialog cancel, cancels activity.relatedAudioRequest, shows the operation_cancened toast and
 * then binds the player service; with no pending request none of the three happens.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

// cancels the related audio request and binds the player service
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final NewPlayerActivity activity;
	
	ProgressCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.relatedAudioRequest != null) {
			activity.relatedAudioRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
			activity.bindPlayerService();
		}
	}

}
