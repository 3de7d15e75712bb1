/*
 * Volley success callback for the subject list. It parses the JSON reply and either shows the
 * server's message or stores totalCount and the parsed subjects. Subjects replace the list on a
 * fresh load and are appended on getMore. An empty body, code 0 or a parse error decrements page
 * for getMore, and updateList runs for every attached reply.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Logger;

class SubjectResponseListener implements Response.Listener<String> {
    final SubjectFragment f;

    SubjectResponseListener(SubjectFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onResponse(String response) {
        onResponseText(response);
    }

    public void onResponseText(String response) {
        Logger.log("tester", "response = " + response);
        if (!f.isAdded()) {
            return;
        }
        if ("get".equals(f.loadMode)) {
            f.listView.setVisibility(View.VISIBLE);
            f.loadingBar.setVisibility(View.GONE);
        }
        // totalCount is zeroed first, so every failure path leaves it at 0; only a parsed data
        // object sets it again.
        f.totalCount = 0;
        if (TextUtils.isEmpty(response)) {
            if (f.loadMode.equals("getMore")) {
                f.page--;
            }
            f.showToast(f.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                // Code 0 is the failure reply and its data field is the text to show. Any other
                // code expects a data object; if that object is absent, optJSONObject returns null
                // and the list stays unchanged.
                if (code == 0) {
                    if (f.loadMode.equals("getMore")) {
                        f.page--;
                    }
                    f.showToast(jsonObject.getString("data"));
                } else {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        f.totalCount = data.optInt("totalCount");
                        if (!f.loadMode.equals("getMore")) {
                            f.subjects.clear();
                        }
                        f.subjects.addAll(JsonParser.getInstance().parseSubjectList(data.optJSONArray("list")));
                    }
                }
            } catch (JSONException e) {
                if (f.loadMode.equals("getMore")) {
                    f.page--;
                }
                e.printStackTrace();
            }
        }
        f.updateList();
    }
}
