/*
 * Network error handler for program detail loads: hides the loading dialog on a first load, steps
 * pageNum back by one on load-more, toasts the failure and refreshes the list.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : ProgramDetailErrorListener.java
 */

class ProgramDetailErrorListener implements Response.ErrorListener {
	
	final ProgramDetailActivity activity;
	
	ProgramDetailErrorListener(ProgramDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadMode.equals("get")) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
		if (activity.loadMode.equals("getMore")) {
			activity.pageNum--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.refreshList();
	}

}
