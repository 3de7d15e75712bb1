/*
 * Holds a row's image and three texts, plus a final reference to the VoiceStoryListAdapter given
 * at construction.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 有声书列表行的控件
 */
class StoryHolder {
	ImageView imageView;
	TextView programName;
	TextView programCompere;
	TextView programNewTitle;

	final VoiceStoryListAdapter adapter;

	StoryHolder(VoiceStoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
