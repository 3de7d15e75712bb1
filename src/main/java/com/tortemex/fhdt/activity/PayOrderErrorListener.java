/*
 * When a pay request fails, hides the activity's payDialog if it is showing and toasts the
 * network-failure string. It reaches the activity through the dialog listener that created it.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class PayOrderErrorListener implements Response.ErrorListener {

	final PayDialogClickListener dialogListener;

	PayOrderErrorListener(PayDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (dialogListener.activity.payDialog != null && dialogListener.activity.payDialog.isShowing()) {
			dialogListener.activity.payDialog.dismiss();
		}
		dialogListener.activity.showToast(dialogListener.activity.getString(R.string.access_net_failed));
	}
}
