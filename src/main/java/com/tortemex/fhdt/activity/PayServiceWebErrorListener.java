/*
 * When the pay request fails at network level, closes the pay dialog if it is visible and shows
 * the access-failed toast, leaving the user on the payment screen.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : PayServiceWebErrorListener.java
 */

class PayServiceWebErrorListener implements Response.ErrorListener {

	final PayServiceActivity activity;

	PayServiceWebErrorListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.payDialog != null && activity.payDialog.isShowing()) {
			activity.payDialog.dismiss();
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
	}

}
