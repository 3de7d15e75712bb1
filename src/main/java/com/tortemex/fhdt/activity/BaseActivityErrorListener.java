/*
 * Volley error callback tied to a BaseActivity; a failed request reaching it produces no toast,
 * log or other reaction.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseActivityErrorListener implements Response.ErrorListener {

    BaseActivityErrorListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onErrorResponse(VolleyError err) {

    }

    final BaseActivity baseActivity;
}
