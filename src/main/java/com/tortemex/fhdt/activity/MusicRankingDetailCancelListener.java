/*
 * When the progress dialog is cancelled, this cancels any pending ranking request, shows a
 * cancelled toast and refreshes the list. Nothing happens if no request exists.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class MusicRankingDetailCancelListener implements DialogInterface.OnCancelListener {

	final MusicRankingDetailActivity activity;

	MusicRankingDetailCancelListener(final MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		if (this.activity.rankingRequest != null) {
			this.activity.rankingRequest.cancel();
			this.activity.showToast(this.activity.getString(R.string.operation_cancened));
			this.activity.refreshList();
		}
	}

}
