/*
 * Handles the reply to a request that sends a verification code to a phone. On code 1 it shows a
 * success toast, swaps the phone entry layout for the code entry layout and fills in the phone
 * this callback was built with. Any other code shows the server message, and an empty result shows
 * a network failure toast.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

//message code send callback
class MobileSendCodeCallback implements TaskCallback {
    final RegisterAccountActivity.MobileRegisterFragment fragment;
    /**
     * The number the code was sent to, captured when the request was made and shown in the code
     * layout after success.
     */
    final String phone;

    MobileSendCodeCallback(RegisterAccountActivity.MobileRegisterFragment fragment, String phone) {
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
            fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
        }else{
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code");
                if(code == 1){
                    fragment.showToast("验证码发送成功，请填写");
                    fragment.phoneLayout.setVisibility(View.GONE);
                    fragment.codeLayout.setVisibility(View.VISIBLE);
                    fragment.phoneText.setText(phone);
                }else {
                    fragment.showToast(obj.optString("message"));
                }
            } catch (JSONException e) {
                // Unparsable JSON is only logged, so the user sees no toast in this case.
                e.printStackTrace();
            }
        }
    }

}
