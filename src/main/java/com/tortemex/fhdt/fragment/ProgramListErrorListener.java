/*
 * Volley error listener for the program list. It ends the initial loading display, zeroes the
 * total count and steps the page back by one after a failed "getMore". It then shows a
 * network-failure toast and redraws the list.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class ProgramListErrorListener implements Response.ErrorListener {

	final ProgramListFragment fragment;

	ProgramListErrorListener(ProgramListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			// 如果是初始化就移除加载动画
			if (fragment.requestType.equals("get")) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			fragment.totalCount = 0;
			if (fragment.requestType.equals("getMore")) {
				fragment.page -= 1;
			}
			fragment.showToast(fragment.getString(R.string.access_net_failed));
			fragment.updateListView();
		}
	}
}
