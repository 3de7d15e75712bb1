/*
 * Handles the item lookup reply for PushNotification. A code of 0 is only logged, and any other
 * code has its data object parsed into owner.audioItem. Replies that are not JSON or that lack
 * code or data are caught, leaving audioItem as it was.
 */
package com.tortemex.fhdt.notification;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Logger;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<String> {
	
	final PushNotification owner;
	
	ResponseListener(PushNotification mPushNotification) {
		owner = mPushNotification;
	}
	
	@Override
	public void onResponse(final String response) {
		Logger.log(PushNotification.TAG, "onResponse, response = " + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			if (0 == code) {
				Logger.log(PushNotification.TAG, "code = 0");
			} else {
				Logger.log(PushNotification.TAG, "code = 1");
				owner.audioItem = JsonParser.getInstance().parseAudioItem(jsonObject.getJSONObject("data"));
			}
		} catch (Exception exception) {
		}
		
	}
}
