/*
 * Handles the login-token request: it parses the JSON reply and, when code is 1, moves on to
 * loginByUsername with the token. Any other code shows the server's message. Empty replies and any
 * parsing exception show the network-failure toast.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONObject;

class IfengLoginTokenCallback implements TaskCallback{
	final IfengLoginFragment self;
	final String loginType;
	final String userName;
	
	IfengLoginTokenCallback(IfengLoginFragment ifengLoginFragment, String loginType, String userName) {
		self = ifengLoginFragment;
		this.loginType = loginType;
		this.userName = userName;
	}
	
	@Override
	public void onStart() {
		if (!self.isDestroyed()) {
			self.showToast("登录中");
		}

	}

	@Override
	public void onResult(Bundle result) {
		if (!self.isDestroyed()) {
			String tokenStr = result.getString("result");
			if (TextUtils.isEmpty(tokenStr)) {
				self.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
				return;
			}
			try {
				JSONObject jobj = new JSONObject(tokenStr);
				int code = jobj.getInt("code");
				// Code 1 is the only success value. The user icon and the stored "extra_nickname"
				// are cleared before the next login step starts.
				if (code == 1) {
					self.clearUserIcon();
					SettingsPrefs.getInstance().putString("extra_nickname", "");//清空最后一个用户名
					// 获取token
					JSONObject data = jobj.optJSONObject("data");
					String token = data.getString("token");
					// 登录类型为"1"时使用输入的用户名，否则从token第32个字符之后截取用户名
					if (loginType.equals("1")) {
						self.loginByUsername(userName, token);
					} else {
						String phoneNum = token.substring(32);
						self.loginByUsername(phoneNum, token);
					}
				} else {
					self.showToast(jobj.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				self.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
			}
		}
	}

}
