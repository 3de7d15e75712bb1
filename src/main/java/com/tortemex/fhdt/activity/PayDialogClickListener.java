/*
 * Handles a click in the pay dialog: it shows the activity's payDialog, sends a pay request for
 * the current program and stores that request on the activity.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.ApiRequests;

class PayDialogClickListener implements DialogInterface.OnClickListener {

	final VoiceStoryActivity activity;

	PayDialogClickListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PayOrderResponseListener responseListener = new PayOrderResponseListener(this);
		PayOrderErrorListener errorListener = new PayOrderErrorListener(this);
		if (activity.payDialog != null && !activity.payDialog.isShowing()) {
			activity.payDialog.show();
		}
		// Both result listeners hold this object, which is how they reach the same activity to
		// dismiss payDialog when the reply arrives.
		activity.request = ApiRequests.sendPay(0, 1, activity.program.getProgramId(), activity.program.getProgramName(),
				activity.program.getChargeActualFee(), 1, responseListener, errorListener, VoiceStoryActivity.class.getSimpleName());
		// Removes managed dialog 0 so that it is rebuilt the next time it is shown.
		activity.removeDialog(0);
	}
}
