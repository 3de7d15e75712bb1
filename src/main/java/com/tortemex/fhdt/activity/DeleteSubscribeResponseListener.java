/*
 * Handles the server reply to a remove-favourite request for one AudioItem. It closes the progress
 * dialog and parses the JSON. On success it clears the favourite flag, lowers the count, removes
 * the program from ProgramManager and refreshes the player list. An empty body or any exception
 * shows the network-failure toast, and a zero code shows the server's data text instead.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class DeleteSubscribeResponseListener implements Response.Listener<String> {
    final NewPlayerActivity activity;
    final AudioItem item;

    DeleteSubscribeResponseListener(NewPlayerActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(String arg) {
        handleDeleteSubscribeResponse(arg);
    }

    // 取消收藏
    void handleDeleteSubscribeResponse(String response) {
        if (activity.deleteSubscribeDialog != null && activity.deleteSubscribeDialog.isShowing())
            activity.deleteSubscribeDialog.dismiss();
        if (TextUtils.isEmpty(response)) {
            activity.showToast(activity.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject result = new JSONObject(response);
                // Any nonzero code counts as success; zero means the server refused, with its
                // message in "data".
                if (result.getInt("code") != 0) {
                    activity.showToast(activity.getString(R.string.delete_subscribe_success));
                    item.setIsfav(0);
                    int favnum = item.getFavnum();
                    int programid = item.getProgramid();
                    // The decrement is floored at zero: a count of 0 becomes -1 here and is stored
                    // as 0, and a count of 5 is stored as 4.
                    favnum--;
                    if (favnum >= 0) {
                        item.setFavnum(favnum);
                    } else {
                        item.setFavnum(0);
                    }
                    ProgramManager.getInstance().removeFavorite(programid, true);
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
