/*
 * Dialog cancel listener for search that cancels the current request, if one is stored, and then
 * shows an operation-cancelled toast.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import mh.lx.listening.R;

class SearchCancelListener implements DialogInterface.OnCancelListener {

	final SearchFragment fragment;

	SearchCancelListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.currentRequest != null) {
			fragment.currentRequest.cancel();
			fragment.showToast(fragment.getString(R.string.operation_cancened));
		}
	}
}
