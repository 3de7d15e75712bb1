/*
 * Handles the reply of a background task for email registration, for the account given at
 * construction. An empty reply or unparsable JSON shows the network-failure toast. Code 1 shows
 * the server's message. Any other code goes on to register the account.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

class EmailRegisterCallback implements TaskCallback {
    final String account;
    final com.tortemex.fhdt.activity.RegisterAccountActivity.EmailRegisterFragment fragment;

    EmailRegisterCallback(com.tortemex.fhdt.activity.RegisterAccountActivity.EmailRegisterFragment emailregisterfragment, String s) {
        fragment = emailregisterfragment;
        account = s;
    }

    @Override
    public void onStart() {
        // Nothing is done when the task starts, whether or not the fragment is destroyed.
        if (fragment.isDestroyed()) {
            return;
        } else {
            return;
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // Replies that arrive after the fragment is destroyed are dropped, so no toast or
        // registration runs on a dead fragment.
        if (fragment.isDestroyed()) {
            return;
        }
        String s = bundle.getString("result");
        if (TextUtils.isEmpty(s)) {
            fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
        } else {
            try {
				JSONObject json = new JSONObject(s);
                if (json.optInt("code") == 1) {
                    fragment.showToast(json.optString("message"));
                } else {
                    // The password and nickname are read from the fragment when the reply arrives,
                    // not captured with the account.
                    fragment.register(account, fragment.password, fragment.nickname);
                }
            } catch (JSONException e) {
                fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
            	e.printStackTrace();
            }
        }
    }
}
