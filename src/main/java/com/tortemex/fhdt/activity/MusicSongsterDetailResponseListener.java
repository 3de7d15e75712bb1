/*
 * Merges a page of albums parsed with parseSingerMusicList into the detail activity's albums list,
 * driven by albumsMode. "get" dismisses albumsDialog and replaces the list, and "getMore" appends.
 * Every getMore reply that adds nothing (empty, code 0, no items or a parse failure) decrements
 * albumsPage so the page is requested again. No total count is tracked here, and refreshLists runs
 * on every path.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;

import mh.lx.listening.R;

import org.json.JSONObject;

class MusicSongsterDetailResponseListener implements Response.Listener<String> {

	final MusicSongsterDetailActivity activity;

	MusicSongsterDetailResponseListener(final MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final String response) {
		if (this.activity.albumsMode.equals("get")) {
			if (this.activity.albumsDialog != null && this.activity.albumsDialog.isShowing())
				this.activity.albumsDialog.dismiss();
		}
		if (TextUtils.isEmpty(response)) {
			if (this.activity.albumsMode.equals("getMore")) {
				this.activity.albumsPage--;
			}
			this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {
					if (this.activity.albumsMode.equals("getMore")) {
						this.activity.albumsPage--;
					}
					// A code 0 reply carries its error text under data.
					this.activity.showToast(json.getString("data"));
				} else {
					JSONObject data = json.optJSONObject("data");
					ArrayList albums = JsonParser.getInstance().parseSingerMusicList(data);
					if (albums.size() == 0) {
						if (this.activity.albumsMode.equals("getMore")) {
							this.activity.albumsPage--;
						}
					} else {
						if (!this.activity.albumsMode.equals("getMore")) {
							this.activity.albums.clear();
						}
						this.activity.albums.addAll(albums);
					}
				}
			} catch (Exception e) {
				if (this.activity.albumsMode.equals("getMore")) {
					this.activity.albumsPage--;
				}
				e.printStackTrace();
			}
		}
		this.activity.refreshLists();
	}

}
