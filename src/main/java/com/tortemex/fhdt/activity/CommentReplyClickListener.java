/*
 * Starts a reply to one comment: a click stores the comment on the player activity as the reply
 * target, focuses the shared comment input and opens the soft keyboard on it.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortemex.fhdt.entity.Comment;

class CommentReplyClickListener implements View.OnClickListener {
    final PlayerListAdapter adapter;
    final Comment comment;

    CommentReplyClickListener(PlayerListAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.replyComment = comment;
        this.adapter.activity.commentEditText.requestFocus();
        // commentEditText must already exist, because the adapter assigns it only when the
        // comment-input row is inflated.
        InputMethodManager imm = (InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.adapter.activity.commentEditText, 0);
    }
}
