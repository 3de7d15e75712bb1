/*
 * Volley success listener for single-item history-add requests; it logs the raw reply under
 * ADD_TAG and does nothing else.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;

final class HistoryAddItemCallback implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        onAddItemTagResponse(response);
    }

    public void onAddItemTagResponse(String response) {
        Logger.log("ADD_TAG", String.valueOf(response));
    }

}
