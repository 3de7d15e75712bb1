/*
 * Volley error listener for the delete request sent by ProgramRemindHandler. It reaches the
 * fragment through that handler, closes the delete dialog if it is showing and toasts a network
 * failure.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class SubscribeErrorListener implements Response.ErrorListener {

	final ProgramRemindHandler handler;

	SubscribeErrorListener(ProgramRemindHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (handler.fragment.deleteDialog != null && handler.fragment.deleteDialog.isShowing()) {
			handler.fragment.deleteDialog.dismiss();
		}
		handler.fragment.showToast(handler.fragment.getString(R.string.access_net_failed));
	}
}
