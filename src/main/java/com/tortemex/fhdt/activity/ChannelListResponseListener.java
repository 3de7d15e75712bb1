/*
 * Stores the raw channel list response in the local settings preferences under the channel list
 * key. The text is saved as-is, without parsing or checking it first.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.util.SettingsPrefs;

/**
 * 请求频道列表的响应监听器
 *
 *
 */
class ChannelListResponseListener implements Response.Listener<String>{
    final NewMainActivity activity;

    ChannelListResponseListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(String response) {
        // 将新的频道列表记录在本地
        SettingsPrefs.getInstance().putString("key_channel_list",
                response);
    }
}
