/*
 * Handles the comment-list response of a Volley request. It parses the JSON through JsonParser,
 * fills the activity's comments list and header text, and always ends by redrawing the list. The
 * activity's loadState, "init" or "getMore", decides whether the dialog is dismissed, whether old
 * comments are replaced or appended to, and whether page is stepped back on failure.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

class CommentLoadListener implements Response.Listener {
    final CommentActivity activity;

    CommentLoadListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object) {
        // Volley hands over the body as an Object; here it is cast to a String.
        this.handleCommentResponse((String) object);
    }

    public void handleCommentResponse(String response) {
        if (this.activity.loadState.equals("init")
                && (this.activity.progressDialog != null)
                && (this.activity.progressDialog.isShowing())) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.lastCount = 0;
        if (TextUtils.isEmpty(response)) {
            if (this.activity.loadState.equals("getMore")) {
                this.activity.page--;
            }
            this.activity.showToast(this.activity.getString(R.string.access_net_failed));
        } else {
            try {
                List<Comment> messages = new ArrayList<Comment>();
                // On page 1, comments held in loadedComments, such as one just posted, go ahead of
                // the server results.
                if ((this.activity.page == 1) && (this.activity.loadedComments.size() > 0)) {
                    messages.addAll(this.activity.loadedComments);
                }
                List<Comment> tempMessages = JsonParser.getInstance().parseComments(response);
                if ((tempMessages != null) && (tempMessages.size() > 0)) {
                    messages.addAll(tempMessages);
                }
                if ((messages != null) && (messages.size() != 0)) {
                    // The header count comes from the response's own count field, not from the
                    // list size.
                    this.activity.lastCount = JsonParser.getInstance().parseCommentCount(response);
                    this.activity.alertText.setText("共有" + this.activity.lastCount + "个评论");
                    // Any state but "getMore" replaces the shown comments; "getMore" appends to
                    // them.
                    if (!(this.activity.loadState.equals("getMore"))) {
                        this.activity.comments.clear();
                    }
                    this.activity.comments.addAll(messages);
                } else {
                    if ((this.activity.loadState.equals("getMore"))) {
                        this.activity.page--;
                    }
                    // With no comments at all, the header invites the user to post the first one.
                    this.activity.alertText.setText("还没有评论，快来抢沙发哦！");
                }
            } catch (Exception e) {
                // A parse error is treated like a network failure: a "getMore" page step is undone
                // and the failure toast is shown.
                if ((this.activity.loadState.equals("getMore"))) {
                    this.activity.page--;
                }
                e.printStackTrace();
                this.activity.showToast(this.activity.getString(R.string.access_net_failed));
            }
        }
        this.activity.updateListView();
    }

}
