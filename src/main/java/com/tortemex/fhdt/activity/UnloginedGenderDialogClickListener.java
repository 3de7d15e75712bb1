/*
 * Handles the choice in the gender dialog. Item 0 sets the label to male and stores "1" under
 * "vote_sex" in SettingsPrefs. Any other item sets the label to female and stores "0". The label
 * is reached through the activity held by GenderClickListener.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.SettingsPrefs;

class UnloginedGenderDialogClickListener implements DialogInterface.OnClickListener {

	final GenderClickListener clickListener;

	UnloginedGenderDialogClickListener(GenderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			clickListener.activity.sexText.setText("性别：男");
			String sexValue = "1";
			SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
			settingsPrefs.putString("vote_sex", sexValue);
		} else {
			clickListener.activity.sexText.setText("性别：女");
			String sexValue = "0";
			SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
			settingsPrefs.putString("vote_sex", sexValue);
		}
	}
}
