/*
 * Parses the server's reply with the user's favorite programs and saves them to the local audio
 * database. The reply must be JSON with code 1 and a data object that holds a favoriteslist array;
 * any other shape is skipped without a message.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户喜欢节目列表的响应监听器
 *
 *
 */
class FavoritesResponseListener implements Response.Listener<String> {
    final NewMainActivity activity;

    FavoritesResponseListener(NewMainActivity activity){
        this.activity=activity;
    }

    /**
     * 保存下载的用户喜欢的节目列表
     */
    @Override
    public void onResponse(String response) {
        // Empty or null text ends the callback without touching storage.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject mJSONObjectResponse = new JSONObject(response);
                int mCode = mJSONObjectResponse.optInt("code");
                // Only code 1 counts as success. A missing code reads as 0 through optInt and is
                // skipped.
                if (mCode == 1) {
                    JSONObject  mJSONObjectData = mJSONObjectResponse.optJSONObject("data");
                    if (mJSONObjectData != null) {
                        JSONArray mJSONArrayFavoriteslist = mJSONObjectData.optJSONArray("favoriteslist");
                        if (mJSONArrayFavoriteslist != null) {
                            List mListProgramFavoriteslist = JsonParser.getInstance().parseFavoriteList(mJSONArrayFavoriteslist);
                            // An empty or null parsed list is never passed to saveFavorites, so
                            // storage is not touched when the server returns no favorites.
                            if (mListProgramFavoriteslist != null && mListProgramFavoriteslist.size() > 0) {
                                AudioDao.getInstance().saveFavorites(mListProgramFavoriteslist);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the user sees no error.
                e.printStackTrace();
            }
        }
    }
}
