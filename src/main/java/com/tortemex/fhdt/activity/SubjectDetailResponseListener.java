/*
 * Handles a subject-detail reply for both the first load (get) and paging (getMore). It parses the
 * audio list into activity.audioItems and stores totalCount. On an empty body, a non-1 code or a
 * JSON error it undoes one page step for getMore. Every path ends with onSubjectLoaded.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectDetailResponseListener implements Response.Listener {

	final SubjectDetailActivity activity;

	SubjectDetailResponseListener(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object t) {
		handleResponse((String) t);
	}

	public void handleResponse(String response) {
		// 消失 dialog
		if ("get".equals(activity.requestType)) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.requestType.equals("getMore")) {
				activity.page--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject root = new JSONObject(response);
				// Only code 1 counts as success. Any other code shows data as a toast.
				if (root.getInt("code") == 1) {
					List<AudioItem> items = JsonParser.getInstance().parseAudioList(root.optJSONObject("data").optJSONArray("list"));
					// totalCount is stored even when the returned list is empty.
					activity.totalCount = root.optJSONObject("data").getInt("totalCount");
					// getMore appends and a first load replaces. An empty page during getMore
					// steps back (page 4 with no items returns to 3), while an empty first load
					// clears the list.
					if (items.size() > 0) {
						if ("getMore".equals(activity.requestType)) {
							activity.audioItems.addAll(items);
						} else {
							activity.audioItems.clear();
							activity.audioItems.addAll(items);
						}
					} else {
						if (activity.requestType.equals("getMore")) {
							activity.page--;
						} else {
							activity.audioItems.clear();
						}
					}
				} else {
					if (activity.requestType.equals("getMore")) {
						activity.page--;
					}
					activity.showToast(root.optString("data"));
				}
			} catch (JSONException e) {
				// A parse error rolls back paging the same way a network failure does and shows
				// the same toast.
				if (activity.requestType.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.access_net_failed));
			}
		}
		activity.onSubjectLoaded();
	}

}
