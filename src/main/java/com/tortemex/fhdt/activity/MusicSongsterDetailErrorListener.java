/*
 * Handles a failed album request on the detail screen using the album-specific mode, dialog and
 * page fields. The dialog closes only in "get" mode, albumsPage steps back in "getMore" mode, and
 * after the toast refreshLists redraws the lists.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class MusicSongsterDetailErrorListener implements Response.ErrorListener {

	final MusicSongsterDetailActivity activity;

	MusicSongsterDetailErrorListener(final MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		if (this.activity.albumsMode.equals("get")) {
			if (this.activity.albumsDialog != null && this.activity.albumsDialog.isShowing())
				this.activity.albumsDialog.dismiss();
		}
		if (this.activity.albumsMode.equals("getMore")) {
			this.activity.albumsPage--;
		}
		this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		// 错误返回展示之前，注册播放器的广播接收器
		this.activity.refreshLists();
	}

}
