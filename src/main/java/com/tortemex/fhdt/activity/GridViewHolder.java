/*
 * Caches an episode grid cell's label and layout, plus the adapter that created it, so the cell
 * can be reused.
 */
package com.tortemex.fhdt.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class GridViewHolder {
	GridViewHolder(VoiceStoryGridAdapter gridViewAdapter) {
		this.adapter = gridViewAdapter;
	}

	final VoiceStoryGridAdapter adapter;
	TextView content;
	RelativeLayout root;
}
