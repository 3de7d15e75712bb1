/*
 * Holds title and date texts plus its SubjectDetailAdapter as a final reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.TextView;

/**
 * 专题详情标题行的控件
 */
class SubjectTitleHolder {
	TextView title;
	TextView date;

	final SubjectDetailAdapter adapter;

	SubjectTitleHolder(SubjectDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
