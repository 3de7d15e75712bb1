/*
 * Volley error callback for an add-subscription request made by SubscribeHandler. It reaches the
 * activity through the handler and shows the network-failure toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class SubscribeErrorListener implements Response.ErrorListener {
    final SubscribeHandler handler;

    SubscribeErrorListener(SubscribeHandler subscribehandler) {
        handler = subscribehandler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        handler.activity.showToast(handler.activity.getString(R.string.access_net_failed));
    }
}
