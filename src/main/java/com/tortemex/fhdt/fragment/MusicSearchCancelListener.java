/*
 * When the search progress dialog is cancelled and a search request exists, cancels that request,
 * shows the operation_cancened toast and refreshes the fragment's list. With no request,
 * cancelling does nothing.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * 搜索提示框取消事件
 */
class MusicSearchCancelListener implements DialogInterface.OnCancelListener {

	final MusicSearchFragment fragment;

	MusicSearchCancelListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.searchRequest != null) {
			// cancel搜索请求
			fragment.searchRequest.cancel();
			fragment.showToast(fragment.getString(R.string.operation_cancened));
			fragment.refreshList();
		}
	}

}
