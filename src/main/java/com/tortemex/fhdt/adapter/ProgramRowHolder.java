/*
 * Holds a row's layout, title, more label and SimpleGridView, plus a final reference to the
 * NewMainAdapter that built it.
 */
package com.tortemex.fhdt.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.SimpleGridView;

/**
 * 首页推荐栏目行的控件
 */
class ProgramRowHolder {
	RelativeLayout layout;
	TextView title;
	TextView more;
	SimpleGridView grid;

	final NewMainAdapter owner;

	ProgramRowHolder(NewMainAdapter owner) {
		this.owner = owner;
	}
}
