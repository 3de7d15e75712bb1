/*
 * Shows a progress dialog while personal information is submitted and handles the reply. Both
 * callbacks skip a destroyed activity. The data text is shown for any parsed reply. Only code 1
 * also sets RESULT_OK and calls dismissDialogAndFinish, so the caller sees success only then. An
 * empty result gets a network hint and a parse failure gets a retry hint.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.TaskCallback;

import org.json.JSONObject;

class PersonalInfoSubmitCallback implements TaskCallback {

	final LoginedPersonalInformationActivity activity;

	PersonalInfoSubmitCallback(final LoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (this.activity.isActivityDestroyed()) {
			return;
		}

		if (this.activity.progressDialog != null && !this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.show();
		}

	}

	@Override
	public void onResult(final Bundle bundle) {
		if (this.activity.isActivityDestroyed()) {
			return;
		}

		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		final String result = bundle.getString("result");
		if (TextUtils.isEmpty(result)) {
			this.activity.showToast("提交信息失败,请检查网络连接并重试");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				this.activity.showToast(json.getString("data"));
				if (json.getInt("code") == 1) {
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.dismissDialogAndFinish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.showToast("提交信息失败,请重试");
			}
		}
	}

}
