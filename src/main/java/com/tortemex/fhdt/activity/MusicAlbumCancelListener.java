/*
 * When the progress dialog is cancelled, this cancels the pending album request if one exists,
 * shows a cancelled toast and refreshes the list. With no request it does nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class MusicAlbumCancelListener implements DialogInterface.OnCancelListener {

	final MusicAlbumActivity activity;

	MusicAlbumCancelListener(final MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (this.activity.albumRequest != null) {
			this.activity.albumRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.operation_cancened));
			this.activity.refreshList();
		}
	}

}
