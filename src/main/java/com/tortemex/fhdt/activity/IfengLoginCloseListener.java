/*
 * On click, hides the soft keyboard using the clicked view's window token and then finishes the
 * login activity, so the keyboard does not stay open over the next screen.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class IfengLoginCloseListener implements View.OnClickListener {

	final IfengLoginActivity activity;

	IfengLoginCloseListener(final IfengLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.activity.finish();
	}

}
