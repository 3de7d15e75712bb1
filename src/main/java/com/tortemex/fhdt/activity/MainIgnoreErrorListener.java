/*
 * Volley error callback that swallows each failed request, ignoring the error entirely.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainIgnoreErrorListener implements Response.ErrorListener{
    final NewMainActivity activity;

    MainIgnoreErrorListener(NewMainActivity activity){
        this.activity=activity;
    }
    /**
     * Failures end silently here, and the activity hears nothing of them.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
    }

}
