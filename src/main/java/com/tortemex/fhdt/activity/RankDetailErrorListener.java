/*
 * Volley error callback for the rank detail screen. Any request failure shows the network-failure
 * string as a toast, and the error details are not used.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class RankDetailErrorListener implements Response.ErrorListener {
    final RankDetailActivity activity;

    RankDetailErrorListener(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
