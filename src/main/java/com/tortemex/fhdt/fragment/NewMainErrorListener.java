/*
 * On a failed home-page request, shows the list and hides the loading bar for a "get" load. It
 * then shows the network-failure toast and calls setDestroyed(true), without checking isAdded.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 获取首页数据失败的Listener
 */
class NewMainErrorListener implements Response.ErrorListener {

	final NewMainFragment fragment;

	NewMainErrorListener(NewMainFragment newMainFragment) {
		fragment = newMainFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.requestMode.equals("get")) {
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.loadingBar.setVisibility(View.GONE);
		}
		fragment.showToast(fragment.getString(R.string.access_net_failed));
		fragment.setDestroyed(true);
	}

}
