package com.tortemex.fhdt.util;

import com.android.volley.r;

final class HistoryAddCallback implements r {

    @Override
    public void a(Object response) {
        onAddTagResponse((String) response);
    }

    public void onAddTagResponse(String response) {
        Logger.log("ADD_TAG", String.valueOf(response));
    }

}
