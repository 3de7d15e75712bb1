/*
 * Chooses between logging in and registering once a third-party account check returns. onResult
 * reads the "result" JSON from the bundle. Code 1 leads to loginThirdParty with the given
 * platform; any other code, or a missing code, leads to registerThirdParty.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyLoginCallback implements TaskCallback {

    final AccountActivity activity;
    final Platform platform;

    ThirdPartyLoginCallback(AccountActivity activity, Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onStart() {
        if (activity.isActivityDestroyed()) {

        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // Nothing is done once the activity reports it is destroyed.
        if (activity.isActivityDestroyed()) {
            return;
        }

        String value = bundle.getString("result");
        // An empty result shows the network-failure toast; malformed JSON is only logged, with no
        // toast.
        if (TextUtils.isEmpty(value)) {
            activity.showToast(activity.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject t = new JSONObject(value);
                if (t.optInt("code") == 1) {
                    activity.loginThirdParty(platform);
                } else {
                    activity.registerThirdParty(platform);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
