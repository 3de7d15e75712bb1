/*
 * Handles the comment send button. It reads the input box and rejects empty text with a toast.
 * Otherwise it passes the text to publishComment, together with the quoted comment when a reply is
 * in progress, and hides the soft keyboard.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentSendClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSendClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String publishContentText = activity.publishContent.getText().toString();
        if (TextUtils.isEmpty(publishContentText)) {
            this.activity.showToast("请填写评论内容！");
        } else {
            if (this.activity.quotedComment == null) {
                this.activity.publishComment(null, publishContentText);
            } else {
                this.activity.publishComment(this.activity.quotedComment, publishContentText);
                // Clearing the quote after sending makes the next comment a plain one unless a new
                // reply is started.
                this.activity.quotedComment = null;
            }
            this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
