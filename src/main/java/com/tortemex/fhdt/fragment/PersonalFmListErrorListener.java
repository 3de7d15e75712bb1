/*
 * Handles a failed personal FM list request, but only while the fragment is added. It shows the
 * network-failure toast, sets personalData.uploadState to 3 and redraws the list.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class PersonalFmListErrorListener implements Response.ErrorListener {

	final PersonalFMFragment fragment;

	PersonalFmListErrorListener(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			fragment.showToast(fragment.getString(R.string.access_net_failed));
			fragment.personalData.uploadState = 3;
			fragment.updateListView();
		}
	}

}
