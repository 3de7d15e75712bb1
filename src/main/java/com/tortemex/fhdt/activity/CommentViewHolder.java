/*
 * Plain holder for the text, avatar and reply-layout views of one comment row, plus a reference to
 * the owning activity; it has no behavior.
 */
package com.tortemex.fhdt.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.CircleImageView;

class CommentViewHolder {
	final NewPlayerActivity activity;
	
	TextView nameView;
	TextView dateView;
	TextView timeView;
	TextView locationView;
	TextView contentView;
	CircleImageView avatarView;
	LinearLayout replyLayout;
	
	CommentViewHolder(NewPlayerActivity activity) {
		this.activity = activity;
	}
}
