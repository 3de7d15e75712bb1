/*
 * Reacts to a failed comment-list network request by undoing the load's state changes, then
 * showing a network-failure toast and redrawing the list.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class CommentErrorListener implements Response.ErrorListener {
    final CommentActivity activity;

    CommentErrorListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        if (this.activity.loadState.equals("init")
                && (this.activity.progressDialog != null)
                && (this.activity.progressDialog.isShowing())) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.lastCount = 0;
        // On a failed "getMore" load the page counter is stepped back by one, for example from 3
        // to 2, matching the same step in CommentLoadListener's failure paths.
        if ((this.activity.loadState.equals("getMore"))) {
            this.activity.page--;
        }
        this.activity.showToast(this.activity.getString(R.string.access_net_failed));
        this.activity.updateListView();
    }
}
