/*
 * Cancels the pending category request when its progress dialog is cancelled and shows a cancelled
 * toast. Unlike the album screen, it refreshes no list.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class MusicCategoryCancelListener implements DialogInterface.OnCancelListener {

	final MusicCategoryActivity activity;

	MusicCategoryCancelListener(final MusicCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (this.activity.categoryRequest != null) {
			this.activity.categoryRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.operation_cancened));
		}
	}

}
