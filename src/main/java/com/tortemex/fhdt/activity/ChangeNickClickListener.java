package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * Sends every click to returnNickAndFinish on the ChangeNickActivity it was built with.
 */
class ChangeNickClickListener implements View.OnClickListener {
	final ChangeNickActivity activity;
	
	ChangeNickClickListener(ChangeNickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.returnNickAndFinish();
	}
}
