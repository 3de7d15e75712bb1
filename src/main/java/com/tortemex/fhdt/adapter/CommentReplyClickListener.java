/*
 * Each listener binds one Comment when it is built. On click, it sends message 10 with that
 * comment as obj to CommentAdapter's handler.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.Comment;

/**
 * 回复按钮：把被回复的评论交给评论页（消息10）
 */
class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    CommentReplyClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(10, comment).sendToTarget();
    }
}
