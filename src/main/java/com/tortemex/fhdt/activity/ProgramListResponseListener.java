/*
 * Parses the program list reply for the rank detail screen. Each program is appended to
 * activity.items, and then the adapter is attached to the list view. A code of 0 means failure:
 * the data field is shown as a toast and nothing is added.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ProgramListResponseListener implements Response.Listener {
    final RankDetailActivity activity;

    ProgramListResponseListener(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }

    @Override
    public void onResponse(Object o) {
        loadPrograms((String) o);
    }

    public void loadPrograms(String s) {
        // Any parse error stops the loop in silence. Items added before the error stay in the
        // list, and the adapter is not attached.
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 0) {
                activity.showToast(json.optString("data"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("list");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                ProgramItem pi = new ProgramItem(activity);
                JSONObject ob = jsonArray.getJSONObject(i);
                pi.logo = ob.getString("programlogo");
                pi.name = ob.getString("programname");
                pi.listenNum = ob.getInt("listennum");
                // favnum uses optInt, so a missing count becomes 0. The other fields use getters
                // that throw when the key is absent.
                pi.favNum = ob.optInt("favnum");
                pi.isSubscribed = ob.getInt("isfav");
                pi.programId = ob.getInt("programid");
                pi.channelId = ob.getInt("channelid");
                pi.categoryId = ob.getInt("categoryid");
                activity.items.add(pi);
            }
            // The adapter is attached only after all items are added, so its first row count
            // covers the whole list.
            activity.listView.setAdapter(activity.adapter);
        } catch (Exception e) {
        }
    }
}
