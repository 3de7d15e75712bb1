/*
 * On a failed song search, hides progress for a "get" load, zeroes songTotal and decrements
 * songPage for a "getMore" load. It then shows a failure toast and refreshes the list.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 搜索请求失败的回调
 */
class MusicSearchRetryErrorListener implements Response.ErrorListener {

	final MusicSearchFragment fragment;

	MusicSearchRetryErrorListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.songLoadMode.equals("get")) {
			fragment.hideProgress();
		}
		fragment.songTotal = 0;
		if (fragment.songLoadMode.equals("getMore")) {
			fragment.songPage--;
		}
		fragment.showToast("获取失败");
		fragment.refreshList();
	}

}
