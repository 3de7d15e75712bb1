/*
 * Holds an icon and a name text, plus the SingerAdapter it was created for.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 歌手列表中每一项的viewholder
 */
class SongsterHolder {
	ImageView icon;
	TextView nameTx;

	final SingerAdapter adapter;

	SongsterHolder(SingerAdapter adapter) {
		this.adapter = adapter;
	}
}
