/*
 * Volley success listener with an empty callback, so the response body is discarded and nothing in
 * the activity changes.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

// ignores the response
class PlainResponseListener implements Response.Listener<String> {
	final NewPlayerActivity activity;
	
	PlainResponseListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
	}

}
