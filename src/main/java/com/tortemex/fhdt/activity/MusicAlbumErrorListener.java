/*
 * Handles a failed album request. The dialog is dismissed only for a first load ("get"). A
 * "getMore" failure steps page back by one so the same page is asked for again next time.
 * totalCount is reset to 0 and the list is refreshed either way.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class MusicAlbumErrorListener implements Response.ErrorListener {

	final MusicAlbumActivity activity;

	MusicAlbumErrorListener(final MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		if (this.activity.requestMode.equals("get")) {
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing())
				this.activity.progressDialog.dismiss();
		}
		// 不论成功或失败，回调展示之前l，重置总专辑数
		this.activity.totalCount = 0;
		if (this.activity.requestMode.equals("getMore")) {
			this.activity.page--;
		}
		this.activity.showToast(this.activity.getString(R.string.access_net_failed));
		// 错误返回展示之前，注册播放器的广播接收器
		this.activity.refreshList();
	}

}
