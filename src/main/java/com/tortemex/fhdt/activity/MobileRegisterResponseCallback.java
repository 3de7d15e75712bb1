/*
 * Handles the server reply to a mobile registration request. An empty result or unparsable JSON
 * shows a network failure toast; otherwise the server message is shown. Only code 1 with a data
 * object and an attached activity opens the home screen and finishes the registration activity;
 * any other code stops after the toast.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

//mobile register response callback
class MobileRegisterResponseCallback implements TaskCallback {
    final RegisterAccountActivity.MobileRegisterFragment fragment;

    MobileRegisterResponseCallback(RegisterAccountActivity.MobileRegisterFragment fragment) {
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
                // optString yields an empty string when the message key is missing, so this toast
                // can carry empty text.
                fragment.showToast(res.optString("message"));
                int code = res.optInt("code");
                if(code != 1){
                    return;
                }
                JSONObject resultObject = res.optJSONObject("data");
                if(resultObject != null){
                    // getActivity() is null when the fragment is detached; in that case the screen
                    // is left as it is.
                    if(fragment.getActivity() != null){
                        // register success
                        Navigator.openHome(fragment.getActivity());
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
