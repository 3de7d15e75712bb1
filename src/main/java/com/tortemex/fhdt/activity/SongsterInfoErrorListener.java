/*
 * Handles a failed singer-info request by closing the singer loading dialog if it is showing and
 * telling the user that network access failed.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 请求歌手信息任务的错误监听器
 * 
 *
 */
class SongsterInfoErrorListener implements Response.ErrorListener {
    final MusicSongsterDetailActivity activity;


    SongsterInfoErrorListener(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // The null and isShowing checks skip dismissing a dialog that was never created or is
        // already closed.
        if (activity.singerDialog != null && activity.singerDialog.isShowing())
            activity.singerDialog.dismiss();
        activity.showToast(activity.getString(R.string.access_net_failed));
    }

}
