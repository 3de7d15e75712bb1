/*
 * When the songs loading dialog is cancelled, cancels the pending songs request, shows a canceled
 * toast and refreshes the detail lists. Without a request, it does nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * 请求歌手的歌曲任务取消监听器
 * 
 *
 */
class SongsterDetailTaskCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterDetailActivity activity;

	SongsterDetailTaskCancelListener(MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.songsRequest != null) {
			activity.songsRequest.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));

			activity.refreshLists();
		}
	}
}
