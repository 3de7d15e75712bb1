/*
 * Volley success callback that hands the response text to the fragment's audio or program handler.
 * The choice follows isSearchingAudio when the reply arrives, not when it was requested.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;

class SearchTabResponseListener implements Response.Listener<String> {
    final SearchFragment f;

    SearchTabResponseListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onResponse(String response) {
        onResponseText(response);
    }

    public void onResponseText(String response) {
        if (f.isSearchingAudio) {
            f.onAudioResponse(response);
        } else {
            f.onProgramResponse(response);
        }
    }
}
