/*
 * Volley error listener for the search activity. It only logs that an error arrived and leaves
 * every hot word view as it was.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.tortemex.fhdt.util.Logger;

class SearchErrorListener implements Response.ErrorListener {

    final SearchActivity activity;

    SearchErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.log(SearchActivity.TAG, "onErrorResponse");
    }
}
