/*
 * Turns any failed category request into a toast with the network-failure message; the error
 * details are not read.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class ProgramCategoryErrorListener implements Response.ErrorListener {
    final ProgramListActivity activity;

    ProgramCategoryErrorListener(ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String s = activity.getString(R.string.access_net_failed);
        activity.showToast(s);
    }
}
