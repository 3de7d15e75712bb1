/*
 * Passes a click on the attached view to the album activity's closePage.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class MusicAlbumClickListener implements View.OnClickListener {

	final MusicAlbumActivity activity;

	MusicAlbumClickListener(final MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.closePage();
	}

}
