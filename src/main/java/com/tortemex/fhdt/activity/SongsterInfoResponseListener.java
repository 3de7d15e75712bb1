/*
 * Handles the singer-info reply. It closes the loading dialog, parses the singer, binds it to the
 * detail screen and then requests the singer's songs.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 请求歌手信息任务的响应监听器
 * 
 *
 */
class SongsterInfoResponseListener implements Response.Listener<String> {
	final MusicSongsterDetailActivity activity;

	SongsterInfoResponseListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param response
	 *            服务器返回的歌手信息的json串
	 */
	@Override
	public void onResponse(String response) {
		// The dialog is closed first, so it goes away on every outcome.
		if (activity.singerDialog != null && activity.singerDialog.isShowing())
			activity.singerDialog.dismiss();
		if (TextUtils.isEmpty(response)) {
			activity.showToast(activity.getString(R.string.access_net_failed));
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// Code 0 carries an error message in data, which is shown as a toast.
			if (json.getInt("code") == 0) {
				activity.showToast(json.getString("data"));
			} else {
				JSONObject data = json.getJSONObject("data");
				Songster songster = JsonParser.getInstance().parseSongster(data);
				if (songster == null) {
					activity.showToast("获取歌手信息时出错");
					return;
				}
				activity.songster = songster;
				activity.bindSongsterInfo();

				// If the loaded song count equals the singer's song count, for example 20 of 20,
				// further paging is turned off; otherwise it is turned on.
				if (activity.songs.size() == activity.songster.getSongcount()) {
					activity.musicList.setNoMoreItems(true);
				} else {
					activity.musicList.setNoMoreItems(false);
				}

				// Songs are requested only after the singer is bound, never on the error paths.
				activity.requestSongs();
			}
		} catch (Exception e) {
			// Any JSON or parse exception shows the same error toast as a null singer.
			e.printStackTrace();
			activity.showToast("获取歌手信息时出错");
		}
	}
}
