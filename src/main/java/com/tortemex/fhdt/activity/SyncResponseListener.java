/*
 * Checks a sync reply and, when its JSON code is 1, asks the main activity to request the
 * favorites list again. Other codes and empty bodies trigger nothing, and malformed JSON is only
 * logged.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应码为1时重新请求数据的响应监听器
 *
 *
 */
class SyncResponseListener implements Response.Listener<String> {
    final NewMainActivity activity;

    SyncResponseListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int mCode = json.optInt("code");
                // A missing code reads as 0 through optInt, so only an explicit 1 triggers the
                // fetch.
                if (mCode == 1) {
                    activity.requestFavorites();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
