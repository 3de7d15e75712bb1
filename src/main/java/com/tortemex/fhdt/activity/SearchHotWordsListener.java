/*
 * Parses the hot words response for the search activity and fills its hotViews array. Code 0
 * leaves the views untouched; any other code reads data.hotWords and gives entry i to hotViews[i]
 * as text, tag and visible state. Entries 1, 5 and 7 are also copied to hotViews[10], [11] and
 * [12] without changing those views' visibility. A parse error, a missing key or an array longer
 * than hotViews is caught and logged.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.android.volley.Response;

import com.tortemex.fhdt.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchHotWordsListener implements Response.Listener<String> {

    final SearchActivity activity;

    SearchHotWordsListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.log(SearchActivity.TAG, "onResponse, response = " + response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");

            if (code == 0) {
                Logger.log(SearchActivity.TAG, "code = 0");
            } else {
                Logger.log(SearchActivity.TAG, "code = 1");
                JSONObject dataJson = jsonObject.getJSONObject("data");
                JSONArray hotArray = dataJson.getJSONArray("hotWords");
                int length = hotArray.length();
                Logger.log("devuser", "hotArray.length() = " + length);
                for (int i = 0; i < length; i++) {
                    HotWordTag hotWordTag = new HotWordTag(activity);
                    JSONObject hotWordObj = hotArray.getJSONObject(i);

                    hotWordTag.hotWord = hotWordObj.getString("hotword");
                    hotWordTag.programId = hotWordObj.getInt("programid");
                    activity.hotViews[i].setText(hotWordTag.hotWord);
                    activity.hotViews[i].setTag(hotWordTag);
                    activity.hotViews[i].setVisibility(View.VISIBLE);

                    // Example: a response with 8 words fills hotViews[0] to [7] and also copies
                    // words 1, 5 and 7 into views 10, 11 and 12. With 6 words, only views 10 and
                    // 11 get copies. Each original and its copy share the same HotWordTag object.
                    if (i == 1) {
                        activity.hotViews[10].setText(hotWordTag.hotWord);
                        activity.hotViews[10].setTag(hotWordTag);
                    } else if (i == 5) {
                        activity.hotViews[11].setText(hotWordTag.hotWord);
                        activity.hotViews[11].setTag(hotWordTag);
                    } else if (i == 7) {
                        activity.hotViews[12].setText(hotWordTag.hotWord);
                        activity.hotViews[12].setTag(hotWordTag);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(SearchActivity.TAG, "onResponse, failed to parse hot words: " + e);
        }
    }
}
