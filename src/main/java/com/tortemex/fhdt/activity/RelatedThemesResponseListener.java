/*
 * Fills the player's related-themes list from a category-list reply. The loading dialog is
 * dismissed first. An empty reply, a zero "code", a reply with no Scene entries or malformed JSON
 * each check radio_play_list on the source group. Otherwise relatedThemes is rebuilt from the
 * Scene items only, playTab becomes 1 and the player adapter is refreshed.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐的相关主题列表（getCategoryList 返回的主题 Scene）
 */
class RelatedThemesResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;

    RelatedThemesResponseListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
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
            // optInt gives 0 when "code" is missing or not numeric, so such replies also take the
            // failure branch.
            if (result.optInt("code") == 0) {
                activity.sourceRadioGroup.check(R.id.radio_play_list);
                activity.showToast(result.optString("data"));
            } else {
                // Clearing first means themes from an earlier reply never mix with this one.
                activity.relatedThemes.clear();
                for (Object item : JsonParser.getInstance().parseCategoryList(result.optJSONObject("data"))) {
                    // Parsed entries that are not Scene instances are skipped, so a reply made
                    // only of other category types counts as empty.
                    if (item instanceof Scene) {
                        activity.relatedThemes.add(item);
                    }
                }
                // playTab switches to 1 only when at least one theme survived the filter.
                if (activity.relatedThemes.size() > 0) {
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
