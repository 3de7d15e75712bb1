/*
 * Opens a two-item gender chooser dialog on the personal-information screen when the bound view is
 * clicked.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.view.View;

class GenderClickListener implements View.OnClickListener {

	final UnLoginedPersonalInformationActivity activity;

	GenderClickListener(UnLoginedPersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择性别");
		// The chosen index goes to a dialog listener that holds this object, and through it the
		// activity.
		builder.setItems(new String[] { "男", "女" }, new UnloginedGenderDialogClickListener(this));
		builder.create().show();
	}
}
