/*
 * SearchProgramListAdapter fills these five views once per inflated row. It keeps the holder in
 * the view's tag and reuses it whenever the row is recycled.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 节目列表节目行的控件
 */
class UnderItemHolder {
	ImageView imageView;
	TextView programName;
	TextView programCompere;
	TextView programDateTime;
	TextView programNewTitle;

	final SearchProgramListAdapter adapter;

	UnderItemHolder(SearchProgramListAdapter adapter) {
		this.adapter = adapter;
	}
}
