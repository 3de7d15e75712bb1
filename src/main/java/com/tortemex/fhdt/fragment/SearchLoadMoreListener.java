/*
 * Load-more listener that switches search to "getMore" mode, advances programPage by one (for
 * example, from 1 to 2) and repeats the search for the current keyword.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnGetMoreListener;

class SearchLoadMoreListener implements OnGetMoreListener {

	final SearchFragment fragment;

	SearchLoadMoreListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetMore() {
		fragment.programLoadMode = "getMore";
		fragment.programPage += 1;
		fragment.search(fragment.keyword);

	}
}
