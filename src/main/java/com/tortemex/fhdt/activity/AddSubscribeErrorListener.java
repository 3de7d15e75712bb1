/*
 * Handles a failed add-favourite request for the player screen. It closes the add-subscribe
 * progress dialog if that dialog is still showing, then shows the network-failure toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class AddSubscribeErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;

    AddSubscribeErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.addSubscribeDialog != null && activity.addSubscribeDialog.isShowing()) {
            activity.addSubscribeDialog.dismiss();
        }
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
