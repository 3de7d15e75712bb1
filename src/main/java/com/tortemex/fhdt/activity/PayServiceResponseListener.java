/*
 * Handles the user info reply for the payment screen. It hides the loading dialog and reports
 * failures by toast. On success it stores the user's id, name, VIP level and VIP end date in
 * settings and fills the name, mail and expiry views. The expiry text depends both on the level
 * and on whether the end date, read in seconds, is still ahead.
 */
package com.tortemex.fhdt.activity;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * @fileName : PayServiceResponseListener.java
 */

class PayServiceResponseListener implements Response.Listener<String>{
	
	final PayServiceActivity activity;
	
	PayServiceResponseListener(PayServiceActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResponse(String response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getResources().getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject root = new JSONObject(response);
				int code = root.getInt("code");
				// On failure the server's "data" string is shown as the message.
				if (code == 0) {// 失败
					activity.showToast(root.getString("data"));
				} else {
					User user = JsonParser.getInstance().parseUser(root);
					SettingsPrefs prefs = SettingsPrefs.getInstance();
					prefs.putString("userid", user.getId());
					prefs.putString("username", user.getName());
					prefs.putString("vipLeverid", user.getVipLeverid());
					prefs.putString("vipEndDate", user.getVipEndDate());
					// An empty level or end date counts as 0, so a user without VIP data takes the
					// not-purchased branch. A non-numeric value throws and is only logged below,
					// after the settings were already written.
					int vipLeverid = TextUtils.isEmpty(user.getVipLeverid()) ? 0 : Integer.parseInt(user.getVipLeverid());
					long vipEndDate = TextUtils.isEmpty(user.getVipEndDate()) ? 0 : Long.parseLong(user.getVipEndDate());
					// user name & info
					activity.nicknameView.setText(user.getName());
					activity.usernameView.setText(user.getMail());
					if (vipLeverid > 0) {
						// The end date is in seconds, so current millis are divided by 1000. An
						// end date equal to the current second still counts as active.
						if (vipEndDate >= System.currentTimeMillis() / 1000) {
							Spanned time = Html.fromHtml("<font color='#ffffff'>您的VIP包月服务将在</font><font color='#008ce5'>"+ activity.formatDate(vipEndDate)+ "</font><font color='#ffffff'>到期</font>");
							activity.overdueView.setText(time);
						} else {
							activity.overdueView.setText("您的包月服务已经过期");
						}
					} else {
						activity.overdueView.setText("您还未购买VIP包月服务");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
