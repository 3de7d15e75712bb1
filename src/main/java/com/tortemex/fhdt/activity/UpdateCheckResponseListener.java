/*
 * Reads the version check reply and shows an update dialog on the main activity. A forced update
 * takes priority over an optional one. Code 0 or an empty body shows nothing.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.Logger;

import org.json.JSONObject;

/**
 * 处理版本升级信息的响应监听器
 *
 */
class UpdateCheckResponseListener implements Response.Listener<String> {
    final NewMainActivity activity;

    UpdateCheckResponseListener(NewMainActivity activity){
        this.activity=activity;
    }


    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                Logger.log("NewMainActivity", "response = " + response);
                JSONObject json = new JSONObject(response);
                if (json.getInt("code") == 0)
                    return;

                JSONObject data = json.getJSONObject("data");
                // forceupdate 1 shows the forced dialog with forcemessage, even when update is
                // also 1.
                if (data.optInt("forceupdate") == 1) {
                    String updateMessage = data.getString("forcemessage");
                    activity.showForceUpdateDialog(updateMessage);
                } else {
                    // update is compared as text. A numeric 1 also converts to "1" through
                    // getString, while a missing key throws.
                    if (data.getString("update").equals("1")) {
                        String updateMessage = data.getString("message");
                        activity.showUpdateDialog(updateMessage);
                    }
                }
            } catch (Exception e) {
                // Missing keys such as data or message throw a JSONException, which is logged, and
                // no dialog is shown.
                Logger.log("NewMainActivity",
                        "Exception = " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
