/*
 * Click handler that asks the program detail activity to close its page, whatever view was
 * clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

/**
 * @fileName : ProgramDetailClickListener.java
 */

class ProgramDetailClickListener implements View.OnClickListener {

	final ProgramDetailActivity activity;

	ProgramDetailClickListener(ProgramDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closePage();
	}

}
