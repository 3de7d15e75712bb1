/*
 * Shows the same network-failure toast as RankDetailErrorListener, but takes the string from the
 * FMApplication singleton rather than from the activity.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.FMApplication;

import mh.lx.listening.R;

class RankDetailToastErrorListener implements Response.ErrorListener {
    final RankDetailActivity activity;

    RankDetailToastErrorListener(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        activity.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
    }
}
