/*
 * Handles the audio list reply. It closes the first-load dialog, then on success reads totalCount
 * into lastCount and parses the "audiolist" array. The items replace the list on a first load or
 * are appended on load-more. Every load-more path that adds nothing steps the page back by one.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @fileName : PrepareDownloadDataResponseListener.java
 */

class PrepareDownloadDataResponseListener implements Response.Listener<String>{

	final PrepareDownloadActivity activity;
	
	PrepareDownloadDataResponseListener(PrepareDownloadActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onResponse(String json) {
		if (activity.loadMode.equals("get") && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (TextUtils.isEmpty(json)) { // 网络失败
			if (activity.loadMode.equals("getMore")) {
				activity.page--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject root = new JSONObject(json);
				// optInt returns 0 for a missing code, so a reply without "code" is handled as a
				// failure.
				int code = root.optInt("code");
				if (code == 0) {// 失败
					if (activity.loadMode.equals("getMore")) {
						activity.page--;
					}
					activity.showToast(root.optString("data"));
				} else {// 成功
					JSONObject data = root.optJSONObject("data");

					if (data != null) {
						activity.lastCount = data.optInt("totalCount");
						JSONArray jsonArray = data.optJSONArray("audiolist");

						if (jsonArray != null) {
							List<AudioItem> items = JsonParser.getInstance().parseAudioList(jsonArray);

							// An empty page marks the end of the data: nothing is added, and
							// load-more steps back so the page stays on the last one that had
							// items.
							if (items.size() == 0) {// 数据已是最后一页
								if (activity.loadMode.equals("getMore")) {
									activity.page--;
								}
							} else {
								// A first load clears before adding; load-more appends, so page 2
								// items follow page 1.
								if (!activity.loadMode.equals("getMore")) {
									activity.audioItems.clear();
								}
								activity.audioItems.addAll(items);
							}
						} else {
							// data not found
							if (activity.loadMode.equals("getMore")) {
								activity.page--;
							}
						}

					} else {
						if (activity.loadMode.equals("getMore")) {
							activity.page--;
						}
						activity.showToast("数据解析出错 data = null");
					}
				}
			} catch (Exception e) {
				// Parse exceptions also step the page back, but they are only logged, with no
				// toast.
				if (activity.loadMode.equals("getMore")) {
					activity.page--;
				}
				e.printStackTrace();
			}
		}
		// Runs after every branch, so the list is refreshed even when nothing was added.
		activity.updateListView();
	}
}
