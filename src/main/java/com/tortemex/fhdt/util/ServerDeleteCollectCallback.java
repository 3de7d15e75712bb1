/*
 * Volley success listener given to the favorite-delete request; each reply goes to an empty
 * handler and has no effect.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;

final class ServerDeleteCollectCallback implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        onDeleteCollectResponse(response);

    }

    // the server's answer is not used
    public void onDeleteCollectResponse(String response) {

    }
}
