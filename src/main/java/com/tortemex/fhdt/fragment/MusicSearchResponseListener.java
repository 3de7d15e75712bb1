/*
 * Handles the song search response. It hides progress for a "get" load, zeroes songTotal, then
 * parses the body into fragment.songs, appending for "getMore" and replacing for any other mode. A
 * failed "getMore" load decrements songPage, and refreshList runs at the end on every path. The
 * handler runs whether or not the fragment is still added.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索请求返回信息的回调
 */
class MusicSearchResponseListener implements Response.Listener {

	final MusicSearchFragment fragment;

	MusicSearchResponseListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void onResponse(Object response) {
		handleSearchResponse((String) response);
	}

	/**
	 * 处理搜索歌曲返回的Json数据
	 * 
	 * @param response
	 *            包含搜索歌曲数据的json
	 */
	public void handleSearchResponse(String response) {
		// 隐藏进度条
		if (fragment.songLoadMode.equals("get")) {
			fragment.hideProgress();
		}
		fragment.songTotal = 0;
		if (TextUtils.isEmpty(response)) {
			if (fragment.songLoadMode.equals("getMore")) {
				fragment.songPage--;
			}
			fragment.showToast("获取失败");
		} else {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {// 搜索不到
					fragment.emptyView.setVisibility(View.VISIBLE);
					if (fragment.songLoadMode.equals("getMore")) {
						fragment.songPage--;
					}
				} else {
					JSONObject jsonObject = json.optJSONObject("data");

					ArrayList songs = JsonParser.getInstance().parseMusicList(
							jsonObject);
					// parseMusicList must return a list here. An empty list counts as no result
					// and rolls back a "getMore" page.
					if (songs.size() == 0) {
						if (fragment.songLoadMode.equals("getMore")) {
							fragment.songPage--;
						}
					} else {
						if (!fragment.songLoadMode.equals("getMore")) {
							fragment.songs.clear();
						}
						fragment.songs.addAll(songs);
						// songTotal comes from the server's "totalCount", not from songs.size().
						fragment.songTotal = jsonObject.getInt("totalCount");
					}
				}
			} catch (Exception e) {
				if (fragment.songLoadMode.equals("getMore")) {
					fragment.songPage--;
				}
				e.printStackTrace();
			}
		}
		fragment.refreshList();
	}

}
