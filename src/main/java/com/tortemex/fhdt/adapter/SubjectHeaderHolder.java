/*
 * Holds a cover image and a number text, plus a final reference to its SubjectDetailAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专题详情头部（封面、收听数）的控件
 */
class SubjectHeaderHolder {
	ImageView imageView;
	TextView number;

	final SubjectDetailAdapter adapter;

	SubjectHeaderHolder(SubjectDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
