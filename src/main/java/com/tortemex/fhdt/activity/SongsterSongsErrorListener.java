/*
 * On a failed songs request for the singer detail screen, it closes the songs dialog for a first
 * load and steps the songs page back by one for a load-more. It then shows a network error toast
 * and refreshes the lists.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 请求歌手的歌曲任务的错误监听器
 * 
 *
 */
class SongsterSongsErrorListener implements Response.ErrorListener {
    final MusicSongsterDetailActivity activity;

    SongsterSongsErrorListener(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        // The dialog is touched only in mode get, and only when it exists and is showing.
        if (activity.songsMode.equals("get") && activity.songsDialog != null && activity.songsDialog.isShowing()) {
            activity.songsDialog.dismiss();
        }

        if (activity.songsMode.equals("getMore")) {
            activity.songsPage--;
        }
        activity.showToast(activity.getString(R.string.access_net_failed));

        activity.refreshLists();
        return;
    }

}
