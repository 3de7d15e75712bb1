/*
 * Refresh listener that resets the search load state, sets the mode to "refresh" and reruns the
 * search for the current keyword.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

class SearchRefreshListener implements OnRefreshListener {

	final SearchFragment fragment;

	SearchRefreshListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.resetLoadState();
		fragment.programLoadMode = "refresh";
		fragment.search(fragment.keyword);
	}
}
