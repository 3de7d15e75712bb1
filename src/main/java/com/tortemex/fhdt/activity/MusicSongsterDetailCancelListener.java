/*
 * Cancels any pending singer request when its progress dialog is cancelled and shows a cancelled
 * toast. No list is refreshed, and nothing happens without a request.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class MusicSongsterDetailCancelListener implements DialogInterface.OnCancelListener {

	final MusicSongsterDetailActivity activity;

	MusicSongsterDetailCancelListener(final MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (this.activity.singerRequest != null) {
			this.activity.singerRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.operation_cancened));
		}
	}

}
