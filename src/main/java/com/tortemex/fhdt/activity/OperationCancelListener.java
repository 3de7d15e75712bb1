/*
 * When a dialog is cancelled, cancels activity.subscribeRequest and shows the operation_cancened
 * toast; if there is no such request, cancelling does nothing, not even the toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

// cancels the pending request when the dialog is cancelled
class OperationCancelListener implements DialogInterface.OnCancelListener {
	final NewPlayerActivity activity;
	
	OperationCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.subscribeRequest != null) {
			activity.subscribeRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
		}
	}

}
