/*
 * Holds the icon, name and number views of one MineGridAdapter row, found once and kept as the
 * row's view tag.
 */
package com.tortemex.fhdt.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表中每一项的viewholder
 */
public final class MineItemHolder {

	final MineFragment fragment;

	public MineItemHolder(MineFragment fragment) {
		this.fragment = fragment;
	}

	public TextView name;
	public ImageView icon;
	public TextView number;

}
