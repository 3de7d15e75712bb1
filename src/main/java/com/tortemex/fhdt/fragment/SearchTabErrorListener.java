/*
 * Volley error callback that routes a failure to the audio or program failure handler. The choice
 * follows the fragment's isSearchingAudio flag when the error arrives, not when the request was
 * sent.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchTabErrorListener implements Response.ErrorListener {
    final SearchFragment f;

    SearchTabErrorListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (f.isSearchingAudio) {
            f.onAudioRequestFailed();
        } else {
            f.onProgramRequestFailed();
        }
    }
}
