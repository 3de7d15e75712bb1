/*
 * On a failed subscription request, and only while the fragment is added, sets
 * personalData.subscribeState to 3. It then shows the network-failure toast and redraws the list
 * through updateListView.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 获取我的订阅节目的错误监听
 * 
 */
class PersonalFMErrorListener implements Response.ErrorListener {

	final PersonalFMFragment fragment;

	PersonalFMErrorListener(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			fragment.personalData.subscribeState = 3;
			fragment.showToast(fragment.getString(R.string.access_net_failed));
			fragment.updateListView();
		}
	}

}
