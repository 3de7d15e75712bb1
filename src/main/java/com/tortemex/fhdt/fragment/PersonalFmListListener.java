/*
 * Volley success listener for the personal upload list. It first marks the upload load as finished
 * with a count of 0. On a nonzero response code it stores the server's totalCount and replaces the
 * fragment's uploads with the parsed program list. An empty body shows a network-failure toast,
 * parse errors are only printed, and the list is redrawn in every attached case.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

import com.tortemex.fhdt.util.JsonParser;

class PersonalFmListListener implements Response.Listener {

	final PersonalFMFragment fragment;

	PersonalFmListListener(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public  void handleResponse(String response) {
		if (fragment.isAdded()) {
			// State and count are set before any parsing, so an empty, zero-code or unparsable
			// response leaves uploadCount at 0.
			fragment.personalData.uploadState = 2;
			fragment.personalData.uploadCount = 0;
			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.access_net_failed));
			}
			else {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code != 0) {
						JSONObject data = json.getJSONObject("data");
						fragment.personalData.uploadCount = data.getInt("totalCount");
						fragment.personalData.uploads.clear();
						fragment.personalData.uploads.addAll(JsonParser.getInstance().parseProgramList(data));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			fragment.updateListView();
		}
	}
}
