/*
 * Volley success listener for history-add requests that only logs the server's reply under
 * ADD_TAG.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;

final class HistoryAddCallback implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        onAddTagResponse(response);
    }

    public void onAddTagResponse(String response) {
        Logger.log("ADD_TAG", String.valueOf(response));
    }

}
