/*
 * Handles a failed audio-list request. Only when showDialog is set does it dismiss the playlist
 * dialog, which also needs load type "1", and show the network-failure toast; otherwise the
 * failure passes silently.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class PlayerErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;
    final boolean showDialog;

    PlayerErrorListener(NewPlayerActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if ("1".equals(activity.loadType) && showDialog
                && activity.loadPlaylistDialog != null
                && activity.loadPlaylistDialog.isShowing()) {
            activity.loadPlaylistDialog.dismiss();
        }
        if (showDialog)
            activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
