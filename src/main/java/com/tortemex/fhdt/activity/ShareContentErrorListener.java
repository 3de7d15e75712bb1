/*
 * Volley error listener for ShareContentActivity whose body is empty, so errors pass with no
 * effect.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareContentErrorListener implements Response.ErrorListener {

    final ShareContentActivity activity;

    ShareContentErrorListener(ShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
