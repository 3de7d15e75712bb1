/*
 * Click handler that closes the audio list screen by finishing the activity it was built with,
 * whichever view is clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class AudioListCloseClickListener implements View.OnClickListener{

	AudioListCloseClickListener(AudioListActivity audioListActivity) {
		this.audioListActivity = audioListActivity;
	}

	@Override
	public void onClick(View v) {
		this.audioListActivity.finish();
	}

	final AudioListActivity audioListActivity;
}
