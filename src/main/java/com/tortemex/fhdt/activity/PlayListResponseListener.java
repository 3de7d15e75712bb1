/*
 * Handles the related-programs reply for the player screen. It closes the loading dialog. When the
 * data array parses to a non-empty list, it replaces relatedList, sets playTab to 1 and refreshes
 * the adapter. Every other outcome falls back by checking the play-list radio button: an empty
 * body, code 0, an empty list or a JSON error. An empty body shows the network toast, and code 0
 * shows the server's text.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlayListResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;

    PlayListResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg) {
        handlePlayList(arg);
    }

    // 相关节目列表
    void handlePlayList(String response) {
        if (null != activity.loadRelProgramDialog && activity.loadRelProgramDialog.isShowing()) {
            activity.loadRelProgramDialog.dismiss();
        }

        if (TextUtils.isEmpty(response)) {
            activity.sourceRadioGroup.check(R.id.radio_play_list);
            activity.showToast(activity.getString(R.string.access_net_failed));
            return;
        }

        try {
            JSONObject result = new JSONObject(response);
            // optInt yields 0 for a missing code, so such a reply is handled as a refusal and its
            // data string is shown.
            if (result.optInt("code") == 0) {
                activity.sourceRadioGroup.check(R.id.radio_play_list);
                activity.showToast(result.optString("data"));
            } else {
                JSONArray data = result.optJSONArray("data");
                // optJSONArray gives null when data is missing or not an array, and that value is
                // passed to the parser as is.
                List<PlayableItem> list = JsonParser.getInstance().parseRelatedPrograms(data);
                if (list.size() > 0) {
                    // Clearing first makes the new list replace the previous related entries
                    // rather than extend them.
                    activity.relatedList.clear();
                    activity.relatedList.addAll(list);
                    activity.playTab = 1;
                    activity.playerAdapter.notifyDataSetChanged();
                } else {
                    activity.sourceRadioGroup.check(R.id.radio_play_list);
                }
            }
        } catch (JSONException e) {
            activity.sourceRadioGroup.check(R.id.radio_play_list);
            e.printStackTrace();
        }
    }
}
