/*
 * Cancels the pending singer list request when the loading dialog is cancelled, shows a canceled
 * toast and redraws the list. Without a request, it has no effect.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class SongsterListCancelListener implements DialogInterface.OnCancelListener {
	final MusicSongsterListActivity activity;

	SongsterListCancelListener(MusicSongsterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.request != null) {
			activity.request.cancel();
			activity.showToast(activity.getString(R.string.operation_cancened));

			activity.refreshList();
		}
	}
}
