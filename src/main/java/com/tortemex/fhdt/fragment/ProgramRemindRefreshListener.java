/*
 * Refresh listener that sets requestType to "refresh" before reloading subscriptions, so the
 * response handlers skip their "get"-only dialog dismissal.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

class ProgramRemindRefreshListener implements OnRefreshListener {

	final ProgramRemindFragment fragment;

	ProgramRemindRefreshListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.requestType = "refresh";
		fragment.loadSubscribes();
	}
}
