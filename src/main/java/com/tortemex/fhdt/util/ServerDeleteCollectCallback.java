package com.tortemex.fhdt.util;

import com.android.volley.r;

final class ServerDeleteCollectCallback implements r {

    @Override
    public void a(Object response) {
        onDeleteCollectResponse((String) response);

    }

    // the server's answer is not used
    public void onDeleteCollectResponse(String response) {

    }
}
