/*
 * Handles the background-URL reply for one list position. On code 1 with a non-empty player_bg
 * URL, it caches the URL under that position in StringCache and starts loading the image. On any
 * other code it re-applies the stored backgroundBitmap, if one exists. An empty body, a missing
 * data object, a blank URL or a JSON error leaves the background unchanged.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.StringCache;

import org.json.JSONException;
import org.json.JSONObject;

class PlayerBgResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;
    /**
     * Key under which the URL is cached; the same value is passed on to loadCoverImage.
     */
    final int position;

    PlayerBgResponseListener(NewPlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(String arg) {
        handleBgResponse(arg);
    }

    // 背景url接口
    void handleBgResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = new JSONObject(response);
                if (result.optInt("code") == 1) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        String url = data.optString("player_bg");
                        if (!TextUtils.isEmpty(url)) {
                            StringCache.getInstance().put(position, url);
                            activity.loadCoverImage(url, position);
                        }
                    }
                } else {
                    if (activity.backgroundBitmap != null) {
                        activity.setBackground(activity.backgroundBitmap);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
