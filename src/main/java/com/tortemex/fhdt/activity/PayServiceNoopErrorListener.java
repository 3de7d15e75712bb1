/*
 * Error listener for a payment screen request that ignores failures: no dialog is touched and no
 * toast is shown.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @fileName : PayServiceNoopErrorListener.java
 */

class PayServiceNoopErrorListener implements Response.ErrorListener {

	final PayServiceActivity activity;

	PayServiceNoopErrorListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
