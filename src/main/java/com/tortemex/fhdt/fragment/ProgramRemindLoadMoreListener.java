/*
 * Load-more listener whose onGetMore does nothing, so reaching the end of the reminder list sends
 * no further request.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnGetMoreListener;

class ProgramRemindLoadMoreListener implements OnGetMoreListener {

	final ProgramRemindFragment fragment;

	ProgramRemindLoadMoreListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetMore() {
	}
}
