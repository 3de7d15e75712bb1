/*
 * Finishes the history activity whenever the view it is attached to is clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	HistoryBackClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.finish();
	}

}
