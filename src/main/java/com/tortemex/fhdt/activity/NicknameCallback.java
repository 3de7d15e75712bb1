/*
 * Receives the result of a nickname change for ChangeNickActivity's fragment. onStart shows the
 * progress dialog; onResult hides it and reads the "result" JSON string from the bundle. Code 1
 * means the change was accepted: the server message is shown, the new nickname is saved in
 * preferences, Navigator.notifyLogin is called, and both the static nickName and the on-screen
 * label are updated. Code 0 only shows the server message.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONObject;

class NicknameCallback implements TaskCallback {
    final ChangeNickActivity.PlaceholderFragment fragment;
    final String nickname;

    NicknameCallback(ChangeNickActivity.PlaceholderFragment fragment, String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void onStart() {
        if (!this.fragment.isDestroyed()) {
            if ((this.fragment.progressDialog != null) && (!this.fragment.progressDialog.isShowing()))
                this.fragment.progressDialog.show();
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // Both callbacks do nothing once the fragment reports it is destroyed.
        if (!this.fragment.isDestroyed()) {
            if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
                this.fragment.progressDialog.dismiss();
            }
            String str = bundle.getString("result");
            // An empty result is treated as a network failure, as are malformed JSON and a missing
            // field, which are caught below.
            if (TextUtils.isEmpty(str)) {
                fragment.showToast(fragment.getResources().getString(R.string.access_net_failed));
            } else {
                try {
                    JSONObject json = new JSONObject(str);
                    int code = json.getInt("code");
                    // Codes other than 0 and 1 show no message.
                    if (code == 0) {
                        fragment.showToast(json.getString("message"));
                    } else if (json.getInt("code") == 1) {
                        fragment.showToast(json.getString("message"));
                        SettingsPrefs.getInstance().putString("nickname", nickname);
                        Navigator.notifyLogin(fragment.getActivity());
                        ChangeNickActivity.nickName = nickname;
                        fragment.oldNickTv.setText(ChangeNickActivity.nickName);
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                    fragment.showToast(fragment.getResources().getString(R.string.access_net_failed));
                }

            }
        }
    }
}
