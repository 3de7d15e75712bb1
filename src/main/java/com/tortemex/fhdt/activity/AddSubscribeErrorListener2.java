package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : AddSubscribeErrorListener2.java
 */

class AddSubscribeErrorListener2 implements Response.ErrorListener {

	final AddSubscribeActivity activity;

	AddSubscribeErrorListener2(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.access_net_failed));
	}

}
