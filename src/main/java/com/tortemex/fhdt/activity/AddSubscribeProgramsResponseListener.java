/*
 * Turns a program-list reply for one channel into an entry of the add-subscribe screen's
 * programCache. The channel id captured at construction is the cache key. After storing the parsed
 * list, shownPrograms is pointed at that cached entry and the adapter is refreshed. Because every
 * non-empty reply reassigns shownPrograms, the list on screen is the one whose reply arrived last.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

class AddSubscribeProgramsResponseListener implements Response.Listener {
    final AddSubscribeActivity activity;
    final int channelId;

    AddSubscribeProgramsResponseListener(AddSubscribeActivity addsubscribeactivity, int i) {
        activity = addsubscribeactivity;
        channelId = i;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            activity.showToast(activity.getString(R.string.access_net_failed));
            return;
        }
        try {
        	JSONObject json = new JSONObject(s);
            // Zero means failure with a message in "data". JSON errors, including a missing "data"
            // object, fall to the catch and are only logged.
            if (json.getInt("code") == 0) {
                activity.showToast(json.getString("data"));
                return;
            }
            List channels = JsonParser.getInstance().parseProgramList(json.getJSONObject("data"));
            // An empty list is not cached, so that channel stays uncached and the previous
            // shownPrograms remains on screen.
            if (channels.size() > 0) {
                activity.programCache.put(channelId, channels);
                activity.shownPrograms = (List) activity.programCache.get(channelId);
                activity.programAdapter.notifyDataSetChanged();
            }
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
}
