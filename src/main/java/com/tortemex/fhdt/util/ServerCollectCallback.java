package com.tortemex.fhdt.util;

import com.android.volley.r;

final class ServerCollectCallback implements r {

    @Override
    public void a(Object response) {
        onCollectResponse((String) response);

    }

    // the server's answer is not used
    public void onCollectResponse(String response) {

    }
}
