/*
 * Volley success listener for the play-history list. It parses the response as JSON and, when the
 * response reports success and carries items, passes the parsed items to
 * PlayHistoryUtils.reconcileHistory.
 */
package com.tortemex.fhdt.util;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录列表抓取回调
 */
final class ListFetchListener implements Response.Listener {

	@Override
	public void onResponse(Object response) {
		onListResponse((String)response);
	}
	
    public void onListResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject old_jsonObject = new JSONObject(response);
                Logger.log("GET_TAG",response);

                // optInt yields 0 when code is missing, so only an explicit 1 continues.
                int code = old_jsonObject.optInt("code");
                if (code != 1) {
                    return;
                }
                
                JSONArray jsonArray = old_jsonObject.optJSONArray("data");
                if(jsonArray!=null){ 
                    List listCount = JsonParser.getInstance().parseAudioList(jsonArray);
                    
                    // An empty or unparsable list never reaches reconcileHistory.
                    if(listCount!=null && listCount.size()>0){
                    	PlayHistoryUtils.reconcileHistory(listCount);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}
