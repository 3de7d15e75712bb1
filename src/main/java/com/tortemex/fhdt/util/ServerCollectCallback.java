/*
 * Volley success listener given to the favorite-add request; it forwards each reply to an empty
 * handler.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;

final class ServerCollectCallback implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        onCollectResponse(response);

    }

    // the server's answer is not used
    public void onCollectResponse(String response) {

    }
}
