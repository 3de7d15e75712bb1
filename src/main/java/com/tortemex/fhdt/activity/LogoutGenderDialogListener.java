/*
 * Handles the fragment's gender dialog: index 0 stores "1" and index 1 stores "2", each with its
 * matching label, and each pushes the change through updateUserInfo. Any other index changes
 * nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class LogoutGenderDialogListener implements DialogInterface.OnClickListener {

	final LogoutActivity.PlaceholderFragment fragment;

	LogoutGenderDialogListener(final LogoutActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
			case 0:
				this.fragment.genderView.setText("男");
				this.fragment.gender = "1";
				this.fragment.updateUserInfo();
				break;
			case 1:
				this.fragment.genderView.setText("女");
				this.fragment.gender = "2";
				this.fragment.updateUserInfo();
				break;
		}
	}

}
