/*
 * Volley error listener whose callback is empty, so a failed request leaves the activity's state
 * and UI unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// do nothing, just ignore request error
class IgnoreErrorListener implements Response.ErrorListener {
	final NewPlayerActivity activity;
	
	IgnoreErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
