/*
 * Passes a click on the attached view to the detail activity's closePage.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class MusicSongsterDetailClickListener implements View.OnClickListener {

	final MusicSongsterDetailActivity activity;

	MusicSongsterDetailClickListener(final MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.closePage();
	}

}
