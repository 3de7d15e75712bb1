/*
 * Holds the single TextView named topImageView for the top row, plus the owning
 * SearchProgramListAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.TextView;

/**
 * 节目列表顶部行的控件
 */
class OverItemHolder {
	TextView topImageView;

	final SearchProgramListAdapter adapter;

	OverItemHolder(SearchProgramListAdapter adapter) {
		this.adapter = adapter;
	}
}
