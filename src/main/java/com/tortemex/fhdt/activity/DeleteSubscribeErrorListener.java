/*
 * Handles a failed remove-favourite request. It closes the delete-subscribe progress dialog if
 * that dialog is still showing, then shows the network-failure toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class DeleteSubscribeErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;

    DeleteSubscribeErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.deleteSubscribeDialog != null && activity.deleteSubscribeDialog.isShowing()) {
            activity.deleteSubscribeDialog.dismiss();
        }
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
