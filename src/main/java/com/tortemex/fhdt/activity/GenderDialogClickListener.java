/*
 * Applies the gender dialog choice: index 0 sets the first label and stores "1" under vote_sex,
 * and any other index sets the second label and stores "0".
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class GenderDialogClickListener implements DialogInterface.OnClickListener {

	final GenderPickerClickListener picker;

	GenderDialogClickListener(final GenderPickerClickListener picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(final DialogInterface di, final int which) {
		if (which == 0) {
			this.picker.activity.sexView.setText("性别：男");
			this.picker.prefs.putString("vote_sex", "1");
		} else {
			this.picker.activity.sexView.setText("性别：女");
			this.picker.prefs.putString("vote_sex", "0");
		}
	}

}
