/*
 * On a failed song request, closes the song-loading dialog if it is showing; no toast is shown and
 * no other state changes.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DismissDialogErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;

    DismissDialogErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadSongDialog != null && activity.loadSongDialog.isShowing()) {
            activity.loadSongDialog.dismiss();
        }
    }
}
