/*
 * Reacts to the server reply for a login made through a third-party platform. The reply is a JSON
 * string under "result" in the bundle. Its message is shown, and only when code is 1 and a data
 * object exists are the token, the username and the platform-side user name stored in the shared
 * settings and passed to the activity. Both callbacks first check whether the activity is
 * destroyed.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountLoginCallback implements TaskCallback {

	final AccountActivity activity;
	final Platform platform;

	AccountLoginCallback(final AccountActivity activity, final Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onStart() {
		if (this.activity.isActivityDestroyed()) {
			return;
		}
	}

	@Override
	public void onResult(final Bundle bundle) {
		if (this.activity.isActivityDestroyed()) {
			return;
		}

		final String result = bundle.getString("result");
		// An empty or missing result counts as a network failure, and malformed JSON ends in the
		// same access_net_failed toast through the catch.
		if (TextUtils.isEmpty(result)) {
			this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(result);
				this.activity.showToast(json.optString("message"));
				if (json.optInt("code") == 1) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						String token = data.optString("token");
						String username = data.optString("username");
						SettingsPrefs.getInstance().putString("token", token);
						SettingsPrefs.getInstance().putString("uname", username);
						SettingsPrefs.getInstance().putString("extra_nickname", this.platform.getDb().getUserName());
						this.activity.newLogin(username, token, this.platform.getName());
						this.activity.addThirdPartyInfo(this.platform, this.activity.userInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.activity.showToast(this.activity.getString(R.string.access_net_failed));
			}
		}
	}

}
