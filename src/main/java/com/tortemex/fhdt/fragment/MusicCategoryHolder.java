/*
 * Keeps the icon and title views of one MusicCategoryAdapter row so that a recycled row needs no
 * second findViewById.
 */
package com.tortemex.fhdt.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表中每一项的viewholder
 * 
 */
class MusicCategoryHolder {

	final MusicCategoryFragment fragment;

	MusicCategoryHolder(MusicCategoryFragment musicCategoryFragment) {
		fragment = musicCategoryFragment;
	}

	ImageView icon;
	TextView title;

}
