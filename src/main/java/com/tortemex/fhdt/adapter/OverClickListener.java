/*
 * On click, calls Navigator.openSearch with SearchProgramListAdapter's context and 1. That context
 * must therefore be able to start a new screen.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.util.Navigator;

/**
 * 节目列表顶部行的点击：打开有声书搜索
 */
class OverClickListener implements View.OnClickListener {
	final SearchProgramListAdapter adapter;

	OverClickListener(SearchProgramListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Navigator.openSearch(adapter.context, 1);
	}
}
