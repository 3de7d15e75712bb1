/*
 * Handles the server reply to an email registration request. An empty result or unparsable JSON
 * shows a network failure toast; otherwise the server message is shown. A code other than 1 ends
 * the handling, and if the message contains the checked substring, the captcha input is also
 * cleared and a new image requested. On code 1 with a data object, it drops the stored HTTP
 * session id, opens the returned url as a web page and finishes the hosting activity.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

// email register response callback
class EmailRegisterResponseCallback implements TaskCallback {
    final RegisterAccountActivity.EmailRegisterFragment fragment;

    EmailRegisterResponseCallback(RegisterAccountActivity.EmailRegisterFragment fragment) {
        this.fragment = fragment;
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
                JSONObject res = new JSONObject(result);
                // Shown before the code is checked, so success and failure both display the server
                // message; optString gives an empty string when the key is absent.
                fragment.showToast(res.optString("message"));
                int code = res.optInt("code");
                if(code != 1){
                    String message = res.optString("message");
                    if(message != null && message.contains("验证码")){// captcha code error
                        fragment.captchaInput.setText("");
                        fragment.refreshCaptcha();
                    }
                    return;
                }

                JSONObject data = res.optJSONObject("data");
                if(data != null){
                    // Resets the session id held by HttpPostTask once registration has returned
                    // code 1 with data.
                    HttpPostTask.setSessionId(null);
                    String mailUrl = data.optString("url");
                    Navigator.openWebPage(fragment.getActivity(), "邮箱验证", mailUrl);
                    // getActivity() returns null when the fragment is detached, so finish is only
                    // called while it is attached.
                    if(fragment.getActivity() != null){
                        fragment.getActivity().finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
            }
        }
    }

}
