/*
 * Volley error listener for the subscribed-program load. It closes the loading dialog after a
 * "get", then toasts a network failure and redraws the list while the fragment is attached.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class ProgramRemindErrorListener implements Response.ErrorListener {

	final ProgramRemindFragment fragment;

	ProgramRemindErrorListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissal happens before the isAdded check, so the dialog is closed even after the
		// fragment has detached.
		if (fragment.requestType.equals("get")) {
			if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.dismiss();
			}
		}
		if (fragment.isAdded()) {
			fragment.showToast(fragment.getString(R.string.access_net_failed));
			fragment.updateListView();
		}
	}
}
