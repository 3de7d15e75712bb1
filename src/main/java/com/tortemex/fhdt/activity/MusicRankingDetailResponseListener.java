/*
 * Merges a page of ranking songs from the server into the activity's songs list. A "get" request
 * dismisses the dialog and replaces the list, and a "getMore" request appends. Any getMore reply
 * that adds nothing, because it is empty, has code 0, has no songs or fails to parse, decrements
 * page. For example, a failed request with page at 3 leaves page at 2. totalCount is reset to 0
 * first and set from data only when songs arrive.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;

import mh.lx.listening.R;

import org.json.JSONObject;

class MusicRankingDetailResponseListener implements Response.Listener<String> {

	final MusicRankingDetailActivity activity;

	MusicRankingDetailResponseListener(final MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final String response) {
		if (this.activity.requestMode.equals("get")) {
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
				this.activity.progressDialog.dismiss();
		}
		// 不论成功或失败，回调展示之前l，重置总专辑数
		this.activity.totalCount = 0;
		if (TextUtils.isEmpty(response)) {
			if (this.activity.requestMode.equals("getMore")) {
				this.activity.page--;
			}
			this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {
					if (this.activity.requestMode.equals("getMore")) {
						this.activity.page--;
					}
					this.activity.showToast(json.getString("data"));
				} else {
					JSONObject data = json.optJSONObject("data");
					ArrayList songs = JsonParser.getInstance().parseMusicList(data);
					if (songs.size() == 0) {
						if (this.activity.requestMode.equals("getMore")) {
							this.activity.page--;
						}
					} else {
						if (!this.activity.requestMode.equals("getMore")) {
							this.activity.songs.clear();
						}
						this.activity.songs.addAll(songs);
						// 当前分类下所有专辑的总个数
						this.activity.totalCount = data.getInt("totalCount");
					}
				}
			} catch (Exception e) {
				if (this.activity.requestMode.equals("getMore")) {
					this.activity.page--;
				}
				e.printStackTrace();
			}
		}
		// refreshList runs on every path, including the failure ones, so the view always shows the
		// current songs list and totalCount.
		this.activity.refreshList();
	}

}
