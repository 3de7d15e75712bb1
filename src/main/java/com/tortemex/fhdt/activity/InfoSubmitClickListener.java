/*
 * Forwards a click on the bound view to the activity's closeActivity method and keeps no state of
 * its own.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class InfoSubmitClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	InfoSubmitClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
