/*
 * Volley error callback for the add-subscribe screen's category request: every VolleyError,
 * whatever its cause, ends in the same network-failure toast and leaves the category list
 * untouched.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class AddSubscribeCategoriesErrorListener implements Response.ErrorListener {

	AddSubscribeCategoriesErrorListener(AddSubscribeActivity addSubscribeActivity) {
		this.addSubscribeActivity = addSubscribeActivity;
	}
	
	@Override
	public void onErrorResponse(VolleyError err) {
		this.addSubscribeActivity.showToast(this.addSubscribeActivity.getString(R.string.access_net_failed));
	}
	
	final AddSubscribeActivity addSubscribeActivity;
}
