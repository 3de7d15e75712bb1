/*
 * Holds seven views of an audio row, including store and download icons, plus a final reference to
 * the SubjectDetailAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专题详情语音行的控件
 */
class SubjectItemHolder {
	ImageView imageView;
	TextView audioName;
	TextView programName;
	TextView updateTime;
	TextView audioDuration;
	ImageView store;
	ImageView download;

	final SubjectDetailAdapter adapter;

	SubjectItemHolder(SubjectDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
