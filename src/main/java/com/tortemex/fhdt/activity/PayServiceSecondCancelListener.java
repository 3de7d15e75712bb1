/*
 * On dialog cancel, aborts the activity's pending pay request. It is the counterpart of the VIP
 * request cancel listener and shows a cancelled toast only when a request existed.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * @fileName : PayServiceSecondCancelListener.java
 */

class PayServiceSecondCancelListener implements DialogInterface.OnCancelListener {

	final PayServiceActivity activity;

	PayServiceSecondCancelListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.payRequest != null) {
			activity.payRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));
		}
	}

}
