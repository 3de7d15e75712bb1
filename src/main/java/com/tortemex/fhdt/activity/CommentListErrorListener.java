/*
 * Handles a failed comment-list request by closing the loading dialog of an "init" load and
 * zeroing commentTotal. For a "getMore" load it steps commentPage back so the same page is asked
 * for again, then shows the network-failure toast and redraws the list.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

// handle comment list error
class CommentListErrorListener implements Response.ErrorListener {
	final NewPlayerActivity activity;
	
	CommentListErrorListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.commentLoadMode.equals("init") && 
				activity.commentLoadingDialog != null && 
				activity.commentLoadingDialog.isShowing()) {
			activity.commentLoadingDialog.dismiss();
		}
		activity.commentTotal = 0;
		if (activity.commentLoadMode.equals("getMore")) {
			activity.commentPage--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.refreshCommentList();
	}

}
