/*
 * On a failed upload-list request, and only while the fragment is added, handles the failure. For
 * a "get" load it shows the list view and hides the loading bar. It then zeroes totalCount,
 * decrements pageIndex for "getMore", shows the network-failure toast and calls refreshView.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 获取上传请求失败的Listener
 */
class MyUploadErrorListener implements Response.ErrorListener {

	final MyUploadFragment fragment;

	MyUploadErrorListener(MyUploadFragment myUploadFragment) {
		fragment = myUploadFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.isAdded()) {
			if (fragment.requestMode.equals("get")) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			fragment.totalCount = 0;
			if (fragment.requestMode.equals("getMore")) {
				fragment.pageIndex--;
			}
			fragment.showToast(fragment.getString(R.string.access_net_failed));
			fragment.refreshView();
		}
	}
}
