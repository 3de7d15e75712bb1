/*
 * Volley string-response callback tied to a BaseActivity; it neither reads nor stores the response
 * body.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

class BaseActivityResponseListener implements Response.Listener<String> {

    BaseActivityResponseListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onResponse(String s) {
    }

    final BaseActivity baseActivity;
}
