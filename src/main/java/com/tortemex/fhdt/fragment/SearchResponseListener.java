/*
 * Volley success callback that forwards every response body to the search fragment as a program
 * response; onResponseText can also be called directly with text.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;

/**
 * 列表加载成功
 */
class SearchResponseListener implements Response.Listener<String> {
    final SearchFragment f;

    SearchResponseListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onResponse(String response) {
        onResponseText(response);
    }

    public void onResponseText(String response) {
        f.onProgramResponse(response);
    }
}
