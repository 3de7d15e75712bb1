/*
 * On a failed singer list request, it closes the loading dialog for a first load and resets the
 * total count to 0. It also steps the page back for a load-more, shows a network error toast and
 * redraws the list.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 请求歌手列表任务的错误监听器
 * 
 *
 */
class SongsterListErrorListener implements Response.ErrorListener {
	final MusicSongsterListActivity activity;

	SongsterListErrorListener(MusicSongsterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		if (activity.loadMode.equals("get") && activity.loadingDialog != null
				&& activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();

		activity.totalCount = 0;

		if (activity.loadMode.equals("getMore")) {
			// For getMore, the page counter steps back by one, for example from 3 to 2, so the
			// failed page is not counted as loaded.
			activity.page--;
		}
		activity.showToast(activity.getString(R.string.access_net_failed));

		activity.refreshList();
		return;
	}
}
