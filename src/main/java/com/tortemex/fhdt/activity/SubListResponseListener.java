/*
 * Handles the subscription-list reply. It closes the loading dialog and parses the data object
 * with JsonParser.parseProgramList. If that yields entries, it replaces relatedList, sets playTab
 * to 1 and refreshes the adapter. An empty body, code 0, an empty list or any exception moves the
 * selector back to the play-list radio button. Only an empty body or code 0 also shows a toast.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

class SubListResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;

    SubListResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg) {
        handleSubList(arg);
    }

    // 订阅列表
    void handleSubList(String response) {
        if (null != activity.loadRelProgramDialog && activity.loadRelProgramDialog.isShowing()) {
            activity.loadRelProgramDialog.dismiss();
        }

        if (TextUtils.isEmpty(response)) {
            activity.sourceRadioGroup.check(R.id.radio_play_list);
            activity.showToast(activity.getString(R.string.access_net_failed));
        } else {

            try {
                JSONObject result = new JSONObject(response);
                // getInt, getString and getJSONObject throw when a field is missing or has the
                // wrong type, which lands in the catch and reverts the tab.
                if (result.getInt("code") == 0) {
                    activity.sourceRadioGroup.check(R.id.radio_play_list);
                    activity.showToast(result.getString("data"));
                } else {
                    JSONObject resp = result.getJSONObject("data");
                    JsonParser jsParser = JsonParser.getInstance();
                    List list = jsParser.parseProgramList(resp);
                    if (list.size() > 0) {
                        // Clearing first makes the subscription list replace the previous entries
                        // rather than extend them.
                        activity.relatedList.clear();
                        activity.relatedList.addAll(list);
                        activity.playTab = 1;
                        activity.playerAdapter.notifyDataSetChanged();
                    } else {
                        activity.sourceRadioGroup.check(R.id.radio_play_list);
                    }
                }
            } catch (Exception e) {
                // Catches any Exception, not only JSON errors, so a failure inside the parser also
                // reverts the tab, without a toast.
                activity.sourceRadioGroup.check(R.id.radio_play_list);
                e.printStackTrace();
            }
        }
    }
}
