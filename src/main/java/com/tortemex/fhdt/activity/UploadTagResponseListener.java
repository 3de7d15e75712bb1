/*
 * Logs the tag upload reply and records upload_history as true in the settings preferences. The
 * flag is set for any response body, including empty text, because the content is never checked.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.SettingsPrefs;

/**
 * 提交用户标签的响应监听器
 * 将已上传的状态记录在本地
 *
 *
 */
class UploadTagResponseListener implements Response.Listener<String> {
    final NewMainActivity activity;

    UploadTagResponseListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(String result){
        // String.valueOf turns a null result into the text null instead of throwing.
        Logger.log("ADD_TAG", String.valueOf(result));
        SettingsPrefs.getInstance().putBoolean("upload_history",
                true);
    }
}
