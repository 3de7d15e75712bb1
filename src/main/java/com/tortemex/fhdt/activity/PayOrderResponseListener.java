/*
 * Handles the pay reply: it hides payDialog, parses the JSON body, and then either toasts a server
 * message or opens PayWebViewActivity.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

class PayOrderResponseListener implements Response.Listener {

	final PayDialogClickListener dialogListener;

	PayOrderResponseListener(PayDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void onResponse(Object t) {
		// Volley passes an untyped object, and the cast expects the request to yield a String.
		handleResponse((String) t);
	}

	public void handleResponse(String response) {
		if (dialogListener.activity.payDialog != null && dialogListener.activity.payDialog.isShowing()) {
			dialogListener.activity.payDialog.dismiss();
		}
		if (TextUtils.isEmpty(response)) {
			dialogListener.activity.showToast(dialogListener.activity.getString(R.string.access_net_failed));
			return;
		}
		try {
			JSONObject root = new JSONObject(response);
			// Code 0 shows data as a toast. Any other code passes data as extra s and the program
			// as extra p to the payment screen.
			if (root.getInt("code") == 0) {
				dialogListener.activity.showToast(root.getString("data"));
			} else {
				// 跳转到支付页面
				Intent intent = new Intent(dialogListener.activity, PayWebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtra("s", root.getString("data"));
				intent.putExtra("p", dialogListener.activity.program);
				dialogListener.activity.startActivity(intent);
				// This activity finishes after the launch, so it leaves the back stack. A JSON
				// error is only logged and shows no toast.
				dialogListener.activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
