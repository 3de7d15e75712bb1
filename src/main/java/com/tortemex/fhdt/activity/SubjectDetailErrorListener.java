/*
 * Handles a failed subject-detail request: for get it hides the progress dialog, for getMore it
 * steps the page back, then it toasts the failure and calls onSubjectLoaded.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class SubjectDetailErrorListener implements Response.ErrorListener {

	final SubjectDetailActivity activity;

	SubjectDetailErrorListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 消失 dialog
		if ("get".equals(activity.requestType)) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		// Undoes one page step so that a retry asks for the same page again. For example, page 3
		// drops to 2.
		if (activity.requestType.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.onSubjectLoaded();
	}

}
