/*
 * Volley success listener that casts the response to a String and then discards it, for comment
 * requests whose reply is not used.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;

class CommentNoopLoadListener implements Response.Listener {
    final CommentActivity activity;

    CommentNoopLoadListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object) {
        this.handleCommentResponse((String) object);
    }

    public void handleCommentResponse(String response) {
        return;
    }
}
