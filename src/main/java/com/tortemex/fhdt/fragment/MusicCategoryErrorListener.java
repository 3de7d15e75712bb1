/*
 * On a failed category request, shows the fragment's grid again, hides its loading bar and shows
 * the access_net_failed toast. The categories list and adapter are left as they were.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 获取分类请求失败的Listener
 * 
 */
class MusicCategoryErrorListener implements Response.ErrorListener {

	final MusicCategoryFragment fragment;

	MusicCategoryErrorListener(MusicCategoryFragment musicCategoryFragment) {
		fragment = musicCategoryFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.gridView.setVisibility(View.VISIBLE);
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.showToast(fragment.getString(R.string.access_net_failed));
	}

}
