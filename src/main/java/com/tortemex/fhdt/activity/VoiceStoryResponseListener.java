package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 有声书订阅成功的回调
 */
class VoiceStoryResponseListener implements Response.Listener<String> {
	final VoiceStoryActivity activity;

	VoiceStoryResponseListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.access_net_failed));
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("code") != 0) {
				activity.showToast(activity.getString(R.string.add_subscribe_success));
				activity.updateFavoriteStatus(activity.program.getProgramId(), 1);
				activity.program.setIsFav(1);
				ProgramManager.getInstance().addFavorite(activity.program.getProgramId(), true);
				activity.subscribeButton.setImageResource(R.drawable.ordered_rect);
			} else {
				activity.showToast(jsonObject.getString("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
