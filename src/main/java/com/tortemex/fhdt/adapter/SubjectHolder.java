/*
 * Holds a description, an image and a play-count text, and keeps its SubjectListAdapter as a final
 * reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专题列表的控件
 */
class SubjectHolder {
	TextView description;
	ImageView imageView;
	TextView playcount;

	final SubjectListAdapter adapter;

	SubjectHolder(SubjectListAdapter adapter) {
		this.adapter = adapter;
	}
}
