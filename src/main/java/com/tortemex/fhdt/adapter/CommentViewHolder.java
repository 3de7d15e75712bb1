/*
 * Holds the seven views of one comment row, including the CircleImageView user icon and the
 * LinearLayout named parentList. It keeps a back reference to CommentAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.view.CircleImageView;

/**
 * 评论列表中每一项的viewholder
 */
class CommentViewHolder {
    TextView ipFrom;
    CircleImageView userIcon;
    TextView content;
    TextView time;
    TextView userName;
    TextView replyButton;
    LinearLayout parentList;

    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
