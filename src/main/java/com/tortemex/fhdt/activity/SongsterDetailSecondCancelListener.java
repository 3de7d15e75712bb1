/*
 * When the album loading dialog is cancelled, cancels the pending albums request, shows a canceled
 * toast and refreshes the detail lists.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * 请求专辑的歌曲任务取消监听器
 * 
 *
 */
class SongsterDetailSecondCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterDetailActivity activity;

    SongsterDetailSecondCancelListener(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCancel(DialogInterface dialog) {
		// Without an albums request, the cancel has no effect beyond the dialog's own cancel.
		if (activity.albumsRequest != null) {
			activity.albumsRequest.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));

            activity.refreshLists();
        }
    }
}
