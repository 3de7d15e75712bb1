/*
 * When a request fails, dismisses the activity's loading dialog if it is showing and toasts the
 * network-failure string. No retry is made and no state is reset.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class VoiceStoryErrorListener implements Response.ErrorListener {

	final VoiceStoryActivity activity;

	VoiceStoryErrorListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
	}
}
