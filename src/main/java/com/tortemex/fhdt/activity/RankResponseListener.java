/*
 * Parses the rank list reply into two lists on RankActivity. totalrank entries go to topItems and
 * choicerank entries go to bottomItems, and each list's adapter is attached right after that list
 * is filled. A code of 0 closes the activity instead.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class RankResponseListener implements Response.Listener {
    final RankActivity activity;

    RankResponseListener(RankActivity rankactivity) {
        activity = rankactivity;
    }

    @Override
    public void onResponse(Object o) {
        loadRanks((String) o);
    }

    public void loadRanks(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 0) {
                activity.finish();
                return;
            }
            JSONObject data = json.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("totalrank");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                RankItem ri = new RankItem(activity);
                JSONObject ob = jsonArray.getJSONObject(i);
                // Every field is read with getString, so a missing key throws, and parsing stops
                // at that entry.
                ri.rid = ob.getString("rid");
                ri.rankName = ob.getString("rankname");
                ri.info = ob.getString("info");
                ri.indexImage = ob.getString("indeximg");
                ri.banner = ob.getString("banner");
                ri.updatedAt = ob.getString("updated_at");
                activity.topItems.add(ri);
            }
            // The top adapter is set before the choicerank array is read, so the top list still
            // shows if the second part fails.
            activity.topList.setAdapter(activity.topAdapter);
            // The loop variables are reused for the second array, and its length is read again.
            jsonArray = data.getJSONArray("choicerank");
            length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                RankItem ri = new RankItem(activity);
                JSONObject ob = jsonArray.getJSONObject(i);
                ri.rid = ob.getString("rid");
                ri.rankName = ob.getString("rankname");
                ri.info = ob.getString("info");
                ri.indexImage = ob.getString("indeximg");
                ri.banner = ob.getString("banner");
                ri.updatedAt = ob.getString("updated_at");
                activity.bottomItems.add(ri);
            }
            activity.bottomList.setAdapter(activity.bottomAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
