/*
 * Error callback for a program-list request on the add-subscribe screen: any Volley failure shows
 * the network-failure toast and leaves programCache and shownPrograms unchanged.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class AddSubscribeProgramsErrorListener implements Response.ErrorListener {

    final AddSubscribeActivity activity;

    AddSubscribeProgramsErrorListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
