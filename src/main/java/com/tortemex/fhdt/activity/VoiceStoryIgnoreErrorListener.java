/*
 * Drops a request error with no toast, dialog change or logging, so the screen stays as it was.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VoiceStoryIgnoreErrorListener implements Response.ErrorListener {

	final VoiceStoryActivity activity;

	VoiceStoryIgnoreErrorListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
