/*
 * Handles the user cancelling the comment progress dialog: it cancels the activity's pending
 * request if there is one, shows a cancel toast and redraws the comment list.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class CommentCancelListener implements DialogInterface.OnCancelListener {
    final CommentActivity activity;

    CommentCancelListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        if (this.activity.pendingRequest != null) {
            this.activity.pendingRequest.cancel();
        }
        this.activity.showToast(this.activity.getString(R.string.operation_cancened));
        this.activity.updateListView();
    }
}
