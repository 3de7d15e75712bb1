/*
 * Handles the subject audio list reply. Items come from data.list and totalCount goes into
 * lastCount. A first load replaces the list and load-more appends. On load-more, any failure,
 * empty page or JSON error steps the page back by one, and the list is refreshed at the end.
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

/**
 * @fileName : PrepareDownloadResponseListener.java
 */

class PrepareDownloadResponseListener implements Response.Listener<String>{
	
	final PrepareDownloadActivity activity;
	
	PrepareDownloadResponseListener(PrepareDownloadActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResponse(String response) {
		if ("get".equals(activity.loadMode)) {
			if (activity.subjectLoadingDialog != null && activity.subjectLoadingDialog.isShowing()) {
				activity.subjectLoadingDialog.dismiss();
			}
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.loadMode.equals("getMore")) {
				activity.page--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {

				JSONObject root = new JSONObject(response);
				int code = root.getInt("code");
				// Unlike the other list listeners, only code 1 counts as success; any other code
				// shows the server's "data" text.
				if (code == 1) {// 成功
					List<AudioItem> list = JsonParser.getInstance().parseAudioList(root.optJSONObject("data").optJSONArray("list"));
					activity.lastCount = root.optJSONObject("data").getInt("totalCount");
					if (list.size() > 0) {
						if ("getMore".equals(activity.loadMode)) {
							activity.audioItems.addAll(list);
						} else {
							activity.audioItems.clear();
							activity.audioItems.addAll(list);
						}
					} else {
						if (activity.loadMode.equals("getMore")) {
							activity.page--;
						}
					}
				} else {// 失败
					if (activity.loadMode.equals("getMore")) {
						activity.page--;
					}
					activity.showToast(root.optString("data"));
				}
			} catch (JSONException e) {
				if (activity.loadMode.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
			}

		}
		activity.updateListView();
	}
}
