/*
 * On dialog cancel, cancels activity.relatedRequest and shows the operation_cancened toast; when
 * relatedRequest is null the cancel passes with no message and no other action.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

// cancels the related request when the dialog is cancelled
class TaskCancelListener implements DialogInterface.OnCancelListener {
	final NewPlayerActivity activity;
	
	TaskCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.relatedRequest != null) {
			activity.relatedRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
		}
	}

}
