/*
 * On a network error for the audio list, hides the loading dialog for a first load, steps the page
 * back for a load-more, toasts, and refreshes the list.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : PrepareDownloadDataErrorListener.java
 */

class PrepareDownloadDataErrorListener implements Response.ErrorListener {
	
	final PrepareDownloadActivity activity;
	
	PrepareDownloadDataErrorListener(PrepareDownloadActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.loadMode.equals("get") && activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (activity.loadMode.equals("getMore")) {
			// Only load-more failures step the page back by one, for example from 3 to 2; a first
			// load keeps its page.
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.updateListView();
	}

}
