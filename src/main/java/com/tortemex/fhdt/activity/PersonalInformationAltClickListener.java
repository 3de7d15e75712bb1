/*
 * Starts the submission of personal information by calling the activity's submitInfo on click.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class PersonalInformationAltClickListener implements View.OnClickListener {

	final LoginedPersonalInformationActivity activity;

	PersonalInformationAltClickListener(final LoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.submitInfo();
	}

}
