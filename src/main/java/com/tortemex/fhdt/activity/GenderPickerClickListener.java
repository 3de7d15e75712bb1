/*
 * On click, builds and shows a two-item gender dialog for the personal information activity. The
 * choice goes to GenderDialogClickListener, which reaches back through this listener's activity
 * and prefs fields.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tortemex.fhdt.util.SettingsPrefs;

class GenderPickerClickListener implements View.OnClickListener {

	final LoginedPersonalInformationActivity activity;
	final SettingsPrefs prefs;

	GenderPickerClickListener(final LoginedPersonalInformationActivity activity, final SettingsPrefs prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onClick(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("请选择性别");
		builder.setItems(new String[] { "男", "女" }, new GenderDialogClickListener(this));
		builder.create().show();
	}

}
