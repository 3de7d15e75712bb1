package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class SubscribeSuccessListener implements Response.Listener {

	final VoiceStoryActivity activity;

	SubscribeSuccessListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object t) {
		handleSubscribeSuccess((String) t);
	}

	public void handleSubscribeSuccess(String response) {
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.access_net_failed));
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("code") == 0) {
				activity.showToast(result.getString("data"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast(activity.getString(R.string.access_net_failed));
			return;
		}
		activity.showToast(FMApplication.getInstance().getString(R.string.add_subscribe_success));
		activity.subscribeButton.setImageResource(R.drawable.ordered_rect);
		ProgramManager.getInstance().addFavorite(activity.program.getProgramId(), true);
		activity.program.setIsFav(1);
	}

}
