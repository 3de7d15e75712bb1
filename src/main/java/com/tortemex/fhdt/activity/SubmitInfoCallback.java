/*
 * Drives the UI of the personal-information submit task. onStart shows the progress dialog;
 * onResult hides it, parses the JSON reply, and on success stores the returned user fields in
 * SettingsPrefs and closes the activity with RESULT_OK. Both callbacks do nothing once the
 * activity is destroyed.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import org.json.JSONObject;

class SubmitInfoCallback implements TaskCallback {

	final UnLoginedPersonalInformationActivity activity;

	SubmitInfoCallback(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (!activity.isActivityDestroyed()) {
			if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		}

	}

	@Override
	public void onResult(Bundle data) {
		if (!activity.isActivityDestroyed()) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// The reply is read from the result key of the bundle. An empty string and any parse
			// failure both show the same failure toast.
			String responseString = data.getString("result");
			if (TextUtils.isEmpty(responseString)) {
				activity.showToast("提交信息失败，请检查网络连接并重试");
			} else {
				try {
					JSONObject root = new JSONObject(responseString);
					// Code 0 means the server rejected the submit and data holds its message. Any
					// other code is parsed as a User.
					if (root.getInt("code") == 0) {
						activity.showToast(root.getString("data"));
					} else {
						User user = JsonParser.getInstance().parseUser(root);
						SettingsPrefs setprefs = SettingsPrefs.getInstance();
						setprefs.putString("userid", user.getId());
						setprefs.putString("username", user.getName());
						setprefs.putString("email", user.getMail());
						setprefs.putString("sex", user.getSex());
						setprefs.putString("province", user.getProvince());
						setprefs.putString("city", user.getCity());
						setprefs.putString("sid", user.getSid());
						if (user.getsList() != null) {
							for (int i = 0, len = user.getsList().size(); i < len; i++) {
								// Each entry of the user's sList is stored under a key equal to
								// its own value, so entry x is saved as key x with value x.
								setprefs.putString((String) user.getsList().get(i), (String) user.getsList().get(i));
							}
						}

						activity.showToast("保存成功");
						// The result is set before closing so that the caller receives RESULT_OK.
						activity.setResult(Activity.RESULT_OK);
						activity.closeActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.showToast("提交信息失败，请检查网络连接并重试");
				}
			}
		}
	}

}
