/*
 * On click, calls dismissDialogAndFinish to close the personal information screen without
 * submitting anything.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class PersonalInformationClickListener implements View.OnClickListener {

	final LoginedPersonalInformationActivity activity;

	PersonalInformationClickListener(final LoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.dismissDialogAndFinish();
	}

}
