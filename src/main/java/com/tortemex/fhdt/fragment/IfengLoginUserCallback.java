/*
 * Finishes an ifeng login from the user-info reply. A JSON code of 0 shows the server's "data"
 * text; any other code saves the login type, token, user name and the parsed User fields to
 * SettingsPrefs and reports a login session. It then marks the activity result OK, syncs play
 * history, notifies and syncs through Navigator and closes the activity.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.analytics.SessionStatistics;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.PlayHistoryUtils;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONObject;

class IfengLoginUserCallback implements TaskCallback{
	final IfengLoginFragment self;
	final String token;
	final String userName;

	IfengLoginUserCallback(IfengLoginFragment ifengLoginFragment, String token, String userName) {
		self = ifengLoginFragment;
		this.token = token;
		this.userName = userName;
	}
	
	@Override
	public void onStart() {
		if (self.isDestroyed()) {
		}
	}
	
	@Override
	public void onResult(Bundle userResult) {
		if (!self.isDestroyed()) {
			String str = userResult.getString("result");
			if (TextUtils.isEmpty(str)) {
				self.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
				return;
			}
			try {
				JSONObject jobj = new JSONObject(str);
				int code = jobj.getInt("code");
				// Only code 0 is treated as failure; every other code is handled as a successful
				// login.
				if (code == 0) {
					self.showToast(jobj.getString("data"));
					return;
				}
				// The session report is "<deviceId>#login#type=ifeng".
				SettingsPrefs.getInstance().putString("key_user_type", "ifeng");
				SessionStatistics.reportSession(DeviceInfo.getInstance().getDeviceId() + "#login#type=ifeng");
				User u = JsonParser.getInstance().parseUser(jobj);
				SettingsPrefs mSettingsPrefs = SettingsPrefs.getInstance();
				mSettingsPrefs.putString("token", token);// 保存token
				mSettingsPrefs.putString("uname", userName);// 保存用户名
				mSettingsPrefs.putString("sid", u.getSid());
				mSettingsPrefs.putString("userid", u.getId());
				mSettingsPrefs.putString("username", u.getName());
				mSettingsPrefs.putString("vipLeverid", u.getVipLeverid());
				mSettingsPrefs.putString("vipEndDate", u.getVipEndDate());
				// setResult is called before finish() so the calling activity receives RESULT_OK.
				self.getActivity().setResult(Activity.RESULT_OK);
				PlayHistoryUtils.syncHistoryGet();
				Navigator.notifyLogin(self.getActivity());
				Navigator.syncAfterLogin(self.getActivity());
				self.getActivity().finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
