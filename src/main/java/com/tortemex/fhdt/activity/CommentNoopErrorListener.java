/*
 * Volley error listener that ignores every failure, for comment requests whose errors need no
 * handling.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentNoopErrorListener implements Response.ErrorListener {
    final CommentActivity activity;

    CommentNoopErrorListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        return;
    }
}
