/*
 * Runs on the comment activity's handler and turns three message codes into UI work: code 0 shows
 * the progress dialog, code 1 finishes a comment post, and code 10 starts a reply to a quoted
 * comment. The post result arrives in the message bundle under "result", and the quoted comment,
 * if any, under "Comment". A successful post is put at the head of the activity's loaded comments
 * before initLoad reloads the list.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Parent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

class CommentHandler implements Handler.Callback {
    final CommentActivity activity;

    CommentHandler(CommentActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Codes 0 and 1 touch dialogs and views, so they do nothing once the activity
                // reports it is destroyed.
                if (this.activity.isActivityDestroyed()) {
                    break;
                }
                if (this.activity.progressDialog != null && !this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.show();
                }
                break;
            case 1:
                if (this.activity.isActivityDestroyed()) {
                    break;
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // An empty or missing result string counts as a network failure; any non-empty
                // text is taken as success.
                if (TextUtils.isEmpty(msg.getData().getString("result"))) {
                    this.activity.showToast(this.activity.getString(R.string.access_net_failed));
                } else {
                    // Stores the time in whole seconds, the milliseconds divided by 1000, so
                    // 12,345 ms gives 12.
                    this.activity.noPassInfo.setLast_update_time(System.currentTimeMillis() / 1000);
                    Comment currentComment = (Comment) msg.getData().getSerializable("Comment");
                    if (currentComment != null) {
                        Parent mParent = new Parent();
                        mParent.setIp_from(currentComment.getIp_from());
                        mParent.setComment_contents(currentComment.getComment_contents());
                        mParent.setUname(currentComment.getUname());
                        // For a reply, the quoted comment's address, text and author become a new
                        // Parent. It is appended to the quoted comment's existing parent chain, or
                        // it becomes the only entry of a new list when that chain is null or
                        // empty.
                        if (currentComment.getParent() != null && currentComment.getParent().size() > 0) {
                            currentComment.getParent().add(mParent);
                            this.activity.noPassInfo.setParent(currentComment.getParent());
                        } else {
                            List<Parent> parents = new ArrayList<Parent>();
                            parents.add(mParent);
                            this.activity.noPassInfo.setParent(parents);
                        }
                    }
                    // Index 0 puts the just-posted comment first; loadedComments is what
                    // CommentLoadListener puts ahead of the results when it reloads the first
                    // page.
                    this.activity.loadedComments.add(0, this.activity.noPassInfo);
                    this.activity.publishContent.setText("");
                    // The toast tells the user that the comment is under review.
                    this.activity.showToast("评论正在审核中");
                    this.activity.initLoad();
                }
                break;
            case 10:
                this.activity.quotedComment = (Comment) msg.obj;
                this.activity.publishContent.requestFocus();
                ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(this.activity.publishContent, 0);
                break;
            default:
        }
        // Returning false lets the Handler also run its own handleMessage for every code.
        return false;
    }

}
