/*
 * Volley error callback for unsubscribing on the program detail screen. It closes
 * deleteSubscribeDialog when present and showing, then shows the network-failure toast, leaving
 * the favorite state unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class ProgramDetailUnsubscribeErrorListener implements Response.ErrorListener {
    final ProgramDetailActivity activity;

    ProgramDetailUnsubscribeErrorListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String s;
        if (activity.deleteSubscribeDialog != null && activity.deleteSubscribeDialog.isShowing()) {
            activity.deleteSubscribeDialog.dismiss();
        }
        s = activity.getString(R.string.access_net_failed);
        activity.showToast(s);
    }
}
