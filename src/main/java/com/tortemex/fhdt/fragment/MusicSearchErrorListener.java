/*
 * Handles a failed singer search. Progress is hidden for a "get" load. If the fragment is still
 * added, singerTotal is zeroed, singerPage is decremented for a "getMore" load, and a failure
 * toast and list refresh follow.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 搜索歌手请求失败的回调
 * 
 */
class MusicSearchErrorListener implements Response.ErrorListener {

	final MusicSearchFragment fragment;

	MusicSearchErrorListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.singerLoadMode.equals("get")) {
			fragment.hideProgress();
		}
		if (fragment.isAdded()) {
			fragment.singerTotal = 0;
			if (fragment.singerLoadMode.equals("getMore")) {
				fragment.singerPage--;
			}
			fragment.showToast("获取失败");
			fragment.refreshList();
		}
	}

}
