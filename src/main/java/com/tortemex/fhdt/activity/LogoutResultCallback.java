/*
 * Shows a progress dialog while a fragment request runs and handles its JSON reply. Each callback
 * first skips a destroyed fragment. Code 0 only shows the server message, code 1 shows it and
 * binds the data object to the fragment, and any other code does nothing visible.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONObject;

class LogoutResultCallback implements TaskCallback {

	final LogoutActivity.PlaceholderFragment fragment;

	LogoutResultCallback(final LogoutActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		if (this.fragment.isDestroyed()) {
			return;
		}

		if (this.fragment.progressDialog != null && !this.fragment.progressDialog.isShowing()) {
			this.fragment.progressDialog.show();
		}
	}

	@Override
	public void onResult(final Bundle bundle) {
		if (this.fragment.isDestroyed()) {
			return;
		}

		if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
			this.fragment.progressDialog.dismiss();
		}

		// An empty result, a missing key or malformed JSON all end in the same access_net_failed
		// toast, because the strict get calls throw into the catch.
		final String result = bundle.getString("result");
		if (TextUtils.isEmpty(result)) {
			this.fragment.showToast(this.fragment.getResources().getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(result);
				if (json.getInt("code") == 0) {
					this.fragment.showToast(json.getString("message"));
				} else if (json.getInt("code") == 1) {
					this.fragment.showToast(json.getString("message"));
					JSONObject data = json.getJSONObject("data");
					this.fragment.bindUserInfo(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.fragment.showToast(this.fragment.getResources().getString(R.string.access_net_failed));
			}
		}
	}

}
