/*
 * Merges one page of singers from the server into the list activity. A first load (mode get)
 * replaces the list, and a getMore load appends to it. On any failure, a getMore load steps the
 * page counter back by one. The total count is reset to 0 and set again only from a non-empty
 * page, and the list is redrawn on every path.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求歌手列表任务的响应监听器
 * 
 *
 */
class SongsterListResponseListener implements Response.Listener<String> {
	final MusicSongsterListActivity activity;

	SongsterListResponseListener(MusicSongsterListActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param response
	 *            服务器返回的当前页歌手列表信息的json串
	 */
	@Override
	public void onResponse(String response) {
		// The dialog is closed only in mode get, and only if it exists and is showing.
		if (activity.loadMode.equals("get") && activity.loadingDialog != null
				&& activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();

		activity.totalCount = 0;

		// An empty body counts as a network failure and gets the same toast as the error listener.
		if (TextUtils.isEmpty(response)) {
			if (activity.loadMode.equals("getMore")) {
				activity.page--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
			activity.refreshList();
			return;
		}

		try {
			JSONObject json = new JSONObject(response);
			// Code 0 means failure, and the message in data is shown as a toast.
			if (json.getInt("code") == 0) {
				if (activity.loadMode.equals("getMore")) {
					activity.page--;
				}
				activity.showToast(json.getString("data"));
			} else {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					JSONArray mJSONArray = data.optJSONArray("list");
					List<Songster> tmpAudios = JsonParser.getInstance()
							.parseSongsterList(mJSONArray);
					// An empty page keeps the current list in either mode.
					if (tmpAudios.size() == 0) {
						if (activity.loadMode.equals("getMore")) {
							activity.page--;
						}
					} else {
						if (!activity.loadMode.equals("getMore")) {
							// Clearing happens only once a page has items, so a first load that
							// returns nothing keeps the old singers.
							activity.songsters.clear();
						}
						activity.songsters.addAll(tmpAudios);
						// totalCount is read from data and defaults to 0 when absent.
						activity.totalCount = data.optInt("totalCount");
					}
				} else {
					if (activity.loadMode.equals("getMore")) {
						activity.page--;
					}
				}
			}
		} catch (Exception e) {
			// Exceptions step the page back like other failures, but they are only logged and show
			// no toast.
			if (activity.loadMode.equals("getMore")) {
				activity.page--;
			}
			e.printStackTrace();
		}

		activity.refreshList();
	}
}
