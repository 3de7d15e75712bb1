/*
 * Volley error callback for subscribing from the program detail screen. It closes the waiting
 * dialog and shows the network-failure toast; the program's favorite state is not changed.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class ProgramDetailSubscribeErrorListener implements Response.ErrorListener {
    final ProgramDetailActivity activity;

    ProgramDetailSubscribeErrorListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String s;
        // The dialog may be null or already closed, so it is dismissed only when it exists and is
        // showing.
        if (activity.addSubscribeDialog != null && activity.addSubscribeDialog.isShowing()) {
            activity.addSubscribeDialog.dismiss();
        }
        s = activity.getString(R.string.access_net_failed);
        activity.showToast(s);
    }
}
