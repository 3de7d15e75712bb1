/*
 * Volley response listener for ShareContentActivity whose body is empty, so responses are received
 * and dropped.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

class ShareContentResponseListener implements Response.Listener<String> {

    final ShareContentActivity activity;

    ShareContentResponseListener(ShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }
}
