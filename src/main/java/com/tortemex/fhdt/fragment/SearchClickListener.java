/*
 * Click listener that makes the search input show its cursor and become focusable when it is
 * tapped.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final SearchFragment fragment;

	SearchClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchInput.setCursorVisible(true);
		fragment.searchInput.setFocusable(true);
	}
}
