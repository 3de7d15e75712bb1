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

	final ProgramListAdapter2 adapter;

	UnderItemHolder(ProgramListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
