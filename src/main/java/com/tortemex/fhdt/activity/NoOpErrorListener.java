/*
 * An error listener that ignores failures entirely: it keeps the activity reference but changes no
 * state and shows nothing.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;

    NoOpErrorListener(NewPlayerActivity ac) {
        activity = ac;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
