/*
 * Volley success callback for the Ugc program's audio list. It shows the list after a "get" load
 * and parses the JSON reply. It then shows the server's message or stores totalCount and the
 * parsed audio items, replacing them on a fresh load and appending on getMore. A failed getMore
 * steps page back by one, and onDataLoaded runs after every attached reply.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 列表加载成功回调
 * 
 */
class UgcResponseListener implements Response.Listener<String> {
    final UgcProgramDetailFragment f;

    UgcResponseListener(UgcProgramDetailFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onResponse(String s) {
        onResponseText(s);
    }

    public void onResponseText(String response) {
        if (!f.isAdded()) {
            return;
        }
        if (f.requestType.equals("get")) {
            f.listView.setVisibility(View.VISIBLE);
            f.loadingBar.setVisibility(View.GONE);
        }
        // totalCount starts at 0, so every failure path leaves it there.
        f.totalCount = 0;
        if (TextUtils.isEmpty(response)) {
            if (f.requestType.equals("getMore")) {
                f.page--;
            }
            f.showToast(f.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                int code = jsonResponse.getInt("code");
                if (code == 0) {
                    if (f.requestType.equals("getMore")) {
                        f.page--;
                    }
                    f.showToast(jsonResponse.getString("data"));
                } else {
                    // getJSONObject and getInt throw when data or totalCount is missing, so such a
                    // reply reaches the catch and its failure toast, unlike the subject listener's
                    // opt calls.
                    JSONObject responseJson = jsonResponse
                            .getJSONObject("data");
                    f.totalCount = responseJson.getInt("totalCount");
                    if (!f.requestType.equals("getMore")) {
                        f.items.clear();
                    }
                    f.items.addAll(JsonParser.getInstance()
                            .parseAudioList(responseJson.optJSONArray("list")));
                }
            } catch (Exception e) {
                if (f.requestType.equals("getMore")) {
                    f.page--;
                }
                e.printStackTrace();
                f.showToast(f.getString(R.string.access_net_failed));
            }
        }
        f.onDataLoaded();
    }
}
