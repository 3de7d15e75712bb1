/*
 * Forwards a click on the bound view to the activity's submitForm method and keeps no state of its
 * own.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class InfoCancelClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	InfoCancelClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitForm();
	}
}
