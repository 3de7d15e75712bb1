/*
 * Handles the server reply to an add-favourite request for one AudioItem. It closes the progress
 * dialog and parses the JSON. On success it marks the item favourited, raises its favourite count,
 * records the program in ProgramManager and refreshes the player list. An empty body or a parse
 * error shows the network-failure toast, and a zero code shows the server's data text instead.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class AddSubscribeResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;
    final AudioItem item;

    AddSubscribeResponseListener(NewPlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(String arg) {
        handleAddSubscribeResponse(arg);
    }

    // 添加收藏
    void handleAddSubscribeResponse(String response) {
        if (activity.addSubscribeDialog != null && activity.addSubscribeDialog.isShowing())
            activity.addSubscribeDialog.dismiss();
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject result = new JSONObject(response);
                // Any nonzero code counts as success here; zero means the server refused, with its
                // message in "data".
                if (result.getInt("code") != 0) {
                    activity.showToast(activity.getString(R.string.add_subscribe_success));
                    item.setIsfav(1);
                    int favnum = item.getFavnum();
                    int programid = item.getProgramid();
                    // Only the local count changes, e.g. 12 becomes 13; the adapter refresh below
                    // makes it visible.
                    item.setFavnum(favnum + 1);
                    ProgramManager.getInstance().addFavorite(programid, true);
                    activity.playerAdapter.notifyDataSetChanged();
                } else {
                    String data = result.getString("data");
                    activity.showToast(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.access_net_failed));
            }
        }
    }
}
