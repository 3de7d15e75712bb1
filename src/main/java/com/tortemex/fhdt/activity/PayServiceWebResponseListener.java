/*
 * Handles the pay request reply: closes the pay dialog and toasts on empty or failed replies. On
 * success it starts the payment web view activity for a result, passing the returned "data" string
 * as extra "s".
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * @fileName : PayServiceWebResponseListener.java
 */

class PayServiceWebResponseListener implements Response.Listener<String>{

	final PayServiceActivity activity;

	PayServiceWebResponseListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (activity.payDialog != null && activity.payDialog.isShowing()) {
			activity.payDialog.dismiss();
		}
		if (TextUtils.isEmpty(response)) { // 网络失败
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject root = new JSONObject(response);
				int code = root.getInt("code");
				if (code == 0) {// 失败
					if (root.getInt("errorCode") == 101001) {
					}
					activity.showToast(root.getString("data"));
				} else { // 成功 打开网页进行支付
					Intent intent = new Intent(activity, PayWebViewActivity.class);
					// FLAG_ACTIVITY_NO_USER_ACTION stops this launch from triggering
					// onUserLeaveHint on the current activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.putExtra("s", root.getString("data"));
					// Request code 0 identifies this launch when the result returns to the payment
					// activity.
					activity.startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				// Parse errors are only logged; the pay dialog was already dismissed above.
				e.printStackTrace();
			}
		}
	}
}
