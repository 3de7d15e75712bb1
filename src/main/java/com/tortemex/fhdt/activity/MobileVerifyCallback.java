/*
 * Handles the reply to a phone number check. Code 1 shows the server message and stops, code 0
 * goes on to send a verification code to the same phone through the fragment, and other codes do
 * nothing. An empty result shows a network failure toast; unparsable JSON is only logged.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

// verify mobile callback
class MobileVerifyCallback implements TaskCallback {

    final RegisterAccountActivity.MobileRegisterFragment fragment;
    /**
     * Phone passed on to sendVerifyCode when the check returns code 0.
     */
    final String phone;

    MobileVerifyCallback(RegisterAccountActivity.MobileRegisterFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onStart() {
        if(fragment.isDestroyed()) return;
    }

    @Override
    public void onResult(Bundle bundle) {
        if(fragment.isDestroyed()) return;
        String result = bundle.getString("result");
        if(TextUtils.isEmpty(result)){
            fragment.showToast(fragment.getString(R.string.access_net_failed));
        }else{
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code");
                if(code == 1){
                    fragment.showToast(obj.optString("message"));
                } else if (code == 0) {
                    fragment.sendVerifyCode(phone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
