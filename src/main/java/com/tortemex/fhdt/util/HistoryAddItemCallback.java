package com.tortemex.fhdt.util;

import com.android.volley.r;

final class HistoryAddItemCallback implements r {

    @Override
    public void a(Object response) {
        onAddItemTagResponse((String) response);
    }

    public void onAddItemTagResponse(String response) {
        Logger.log("ADD_TAG", String.valueOf(response));
    }

}
