/*
 * Opens the comments page for the AudioItem given at construction, using the clicked view's
 * context.
 */
package com.tortemex.fhdt.util;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 评论入口（播放页评论数、列表中的"评论:N"）：打开这条语音的评论页
 */
public class CommentEntryClickListener implements View.OnClickListener {

	private final AudioItem audio;

	public CommentEntryClickListener(AudioItem audio) {
		this.audio = audio;
	}

	@Override
	public void onClick(View v) {
		Navigator.openComments(v.getContext(), audio);
	}
}
