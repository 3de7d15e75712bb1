/*
 * Error callback for an unsubscribe request sent from the add-subscribe screen: every Volley
 * failure shows the network-failure toast, and subscribeList, isChanged and the favorites stay as
 * they were.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * @fileName : AddSubscribeRemoveErrorListener.java
 */

class AddSubscribeRemoveErrorListener implements Response.ErrorListener {

	final AddSubscribeActivity activity;

	AddSubscribeRemoveErrorListener(AddSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showToast(activity.getString(R.string.access_net_failed));
	}

}
