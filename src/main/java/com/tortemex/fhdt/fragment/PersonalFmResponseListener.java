/*
 * Volley listener for the personal page's subscribed-program request. A nonzero code counts as
 * success: the parsed programs go into the shared ProgramManager, and the fragment updates its
 * subscribe-unread state, returning before the list redraw. A zero code toasts the server's data
 * string, and an empty body toasts a network failure. Both of these cases, like a parse error, end
 * with a list redraw.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.ProgramManager;

class PersonalFmResponseListener implements Response.Listener {

	final PersonalFMFragment fragment;

	PersonalFmResponseListener(PersonalFMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public  void handleResponse(String response) {
		if (fragment.isAdded()) {
			// State 2 is set before any branch, so it holds whether the response succeeds or
			// fails.
			fragment.personalData.subscribeState = 2;
			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.access_net_failed));
			}else {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 0) {
						fragment.showToast(json.getString("data"));
					}else {
						JSONObject data = json.getJSONObject("data");
						List<Program> programs = JsonParser.getInstance().parseProgramList(data);
						ProgramManager.getInstance().setPrograms(programs);
						fragment.updateSubscribeUnread();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			fragment.updateListView();
		}
	}
}
