/*
 * When a dialog is cancelled, aborts the payment activity's pending VIP request, if one is stored,
 * and tells the user with a cancelled toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * @fileName : PayServiceCancelListener.java
 */

class PayServiceCancelListener implements DialogInterface.OnCancelListener {

	final PayServiceActivity activity;

	PayServiceCancelListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With no request stored, cancelling shows no toast.
		if (activity.vipRequest != null) {
			activity.vipRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
		}
	}

}
