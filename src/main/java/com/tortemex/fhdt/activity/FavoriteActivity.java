/*
 * Reuses the AudioListActivity frame and supplies only two hooks, the title resource and a
 * NewMyFavFragment as the list fragment; the base class decides when they are called.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.fragment.AudioListFragment;
import com.tortemex.fhdt.fragment.NewMyFavFragment;

import mh.lx.listening.R;

/**
 * 我的喜欢：编辑栏的AudioListActivity承载NewMyFavFragment
 */
public class FavoriteActivity extends AudioListActivity {

	@Override
	protected String getTitleText() {
		return getString(R.string.title_activity_collect);
	}

	@Override
	protected AudioListFragment createListFragment() {
		return new NewMyFavFragment();
	}
}
