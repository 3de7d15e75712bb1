/*
 * Handles the server reply to a remove-subscription request for one ProgramItem. An empty reply or
 * a parse failure shows the network-failure toast. Code 0 shows the server's data text. Any other
 * code counts as success.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class UnsubscribeResponseListener implements Response.Listener {
    final SubscribeHandler handler;
    final ProgramItem item;

    UnsubscribeResponseListener(SubscribeHandler subscribehandler, ProgramItem programitem) {
        handler = subscribehandler;
        item = programitem;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((String) o);
    }

    public void handleResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            handler.activity.showToast(handler.activity.getString(R.string.access_net_failed));
            return;
        }
        try {
        	JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 0) {
                handler.activity.showToast(json.getString("data"));
                return;
            }
            handler.activity.showToast(FMApplication.getInstance().getString(R.string.delete_subscribe_success));
            // On success the item's flag becomes 0 and ProgramManager drops the favorite, so the
            // row's next bind passes the unsubscribed flag.
            item.isSubscribed = 0;
            ProgramManager.getInstance().removeFavorite(item.programId, true);
        } catch(Exception e) {
            e.printStackTrace();
            handler.activity.showToast(handler.activity.getString(R.string.access_net_failed));
        }
    }
}
