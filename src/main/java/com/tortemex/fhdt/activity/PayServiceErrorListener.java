/*
 * On a network error for a payment screen request, hides the loading dialog if it is up and shows
 * the access-failed toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : PayServiceErrorListener.java
 */

class PayServiceErrorListener implements Response.ErrorListener {
	
	final PayServiceActivity activity;

	PayServiceErrorListener(PayServiceActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// The isShowing check means dismiss only runs on a dialog that is on screen.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast(activity.getResources().getString(R.string.access_net_failed));
	}

}
