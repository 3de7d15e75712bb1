/*
 * Volley error callback that reports every failed request to the search fragment as a program
 * request failure, whatever the error.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 列表加载失败
 */
class SearchErrorListener implements Response.ErrorListener {
    final SearchFragment f;

    SearchErrorListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        f.onProgramRequestFailed();
    }
}
