package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 有声书订阅/取消订阅请求失败
 */
class VoiceStoryResponseErrorListener implements Response.ErrorListener {
	final VoiceStoryActivity activity;

	VoiceStoryResponseErrorListener(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.access_net_failed));
	}
}
