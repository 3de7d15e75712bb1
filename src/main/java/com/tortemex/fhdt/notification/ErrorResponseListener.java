/*
 * Handles failed item lookups started by PushNotification by logging them only, so audioItem keeps
 * whatever value it held before the request.
 */
package com.tortemex.fhdt.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.Logger;

class ErrorResponseListener implements Response.ErrorListener {
	final PushNotification owner;
	ErrorResponseListener(PushNotification mPushNotification) {
		owner = mPushNotification;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log(PushNotification.TAG, "onErrorResponse");
	}
}
