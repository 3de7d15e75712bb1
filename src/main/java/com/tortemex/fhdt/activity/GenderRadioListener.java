/*
 * Switches the personal-information screen between login mode 1 and register mode 2 from a radio
 * group, writing the activity's loginMode and adjusting the password rows.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.RadioGroup;

import mh.lx.listening.R;

class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {

	final UnLoginedPersonalInformationActivity activity;

	GenderRadioListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_login) {
			activity.loginMode = 1;
			activity.passwordLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.item_below));
			activity.ensurePasswordLayout.setVisibility(View.GONE);
		} else {
			// Register shows the confirm-password row and swaps the password row background. Any
			// other checked id leaves the mode and layout unchanged.
			if (checkedId == R.id.radio_register) {
				activity.loginMode = 2;
				activity.passwordLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.item_mid));
				activity.ensurePasswordLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
