/*
 * Handles the singer search response and merges it into the fragment's singers list by
 * singerLoadMode: "getMore" appends and any other mode replaces. While loading more, every failure
 * path (empty body, code 0, no singers or a parse error) decrements singerPage. Every path inside
 * the isAdded check ends with refreshList.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索歌手请求的Listener
 * 
 */
class MusicSearchListener implements Response.Listener {

	final MusicSearchFragment fragment;

	MusicSearchListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	// 搜索歌手数据回调
	@Override
	public void onResponse(Object response) {
		handleSearchResponse((String) response);
	}

	/**
	 * 处理搜索歌手返回的数据
	 * 
	 * @param response
	 *            搜索歌手返回的json
	 */
	public void handleSearchResponse(String response) {
		if (fragment.singerLoadMode.equals("get")) {
			fragment.hideProgress();
		}
		if (fragment.isAdded()) {
			// Zeroed first, so singerTotal stays 0 on any path that does not reach a successful
			// parse.
			fragment.singerTotal = 0;
			if (TextUtils.isEmpty(response)) {
				if (fragment.singerLoadMode.equals("getMore")) {
					fragment.singerPage--;
				}
				fragment.showToast("获取失败");
			} else {
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 0) {
						// A code of 0 shows the empty view.
						fragment.emptyView.setVisibility(View.VISIBLE);
						if (fragment.singerLoadMode.equals("getMore")) {
							fragment.singerPage--;
						}
					} else {
						JSONObject jsonObj = json.getJSONObject("data");
						List singers = JsonParser.getInstance().parseSongsterList(jsonObj);
						if (singers == null || singers.size() == 0) {
							if (fragment.singerLoadMode.equals("getMore")) {
								fragment.singerPage--;
							}
						} else {
							if (!fragment.singerLoadMode.equals("getMore")) {
								fragment.singers.clear();
							}
							fragment.singers.addAll(singers);
							// The total comes from the server's "totalCount", not from the number
							// of singers held. For example, a second page of 20 appended to 20
							// gives 40 entries, while singerTotal keeps the server figure.
							fragment.singerTotal = jsonObj.getInt("totalCount");
						}
					}
				} catch (Exception e) {
					if (fragment.singerLoadMode.equals("getMore")) {
						fragment.singerPage--;
					}
					e.printStackTrace();
				}
			}
			fragment.refreshList();
		}
	}

}
