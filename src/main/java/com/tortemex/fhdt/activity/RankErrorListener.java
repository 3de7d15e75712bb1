/*
 * Volley error callback for the rank list screen. It shows the network-failure string as a toast
 * for any request error.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class RankErrorListener implements Response.ErrorListener {
    final RankActivity activity;

    RankErrorListener(RankActivity rankactivity) {
        activity = rankactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
