/*
 * Volley error listener whose handler does nothing, so request failures are dropped.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainNoopErrorListener implements Response.ErrorListener{
    final NewMainActivity activity;

    MainNoopErrorListener(NewMainActivity activity){
        this.activity=activity;
    }
    /**
     * No logging or retry happens here, and the activity is never told.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
    }

}
