/*
 * On a click of any view it is attached to, makes the fragment's searchEdit focusable and shows
 * its cursor.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

/**
 * 监听搜索点击事件
 */
class MusicSearchClickListener implements View.OnClickListener {
	
	final MusicSearchFragment fragment;
	
	MusicSearchClickListener(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchEdit.setCursorVisible(true);
		fragment.searchEdit.setFocusable(true);
	}

}
