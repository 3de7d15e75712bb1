/*
 * Network error handler for the subject-based audio request: closes the subject loading dialog on
 * a first load, steps page back by one on load-more, shows the access-failed toast and refreshes
 * the list. Unlike the data error listener, it dismisses subjectLoadingDialog rather than
 * loadingDialog.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : PrepareDownloadErrorListener.java
 */

class PrepareDownloadErrorListener implements Response.ErrorListener {
	final PrepareDownloadActivity activity;
	
	PrepareDownloadErrorListener(PrepareDownloadActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if ("get".equals(activity.loadMode)) {
			if (activity.subjectLoadingDialog != null && activity.subjectLoadingDialog.isShowing()) {
				activity.subjectLoadingDialog.dismiss();
			}
		}
		if (activity.loadMode.equals("getMore")) {
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.updateListView();
	}

}
