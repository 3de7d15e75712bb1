/*
 * Turns a finished seek-bar drag into a seek and a tracking event. The progress at touch start is
 * saved, and at touch end the new value is passed to seekTo. An equal or larger value is logged as
 * "vodForward" and a smaller one as "vodBack", both with the drag type added to the stat
 * parameters.
 */
package com.tortemex.fhdt.activity;

import android.widget.SeekBar;

import java.util.HashMap;

import mh.lx.listening.R;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Progress when the drag began; reset to 0 after each drag.
	 */
	private int startProgress;
	final NewPlayerActivity activity;
	
	ProgressSeekListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		startProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int endProgress = seekBar.getProgress();
		// Example: start 120 and end 120 count as forward.
		boolean forward = endProgress >= startProgress;
		activity.seekTo(endProgress);
		if (forward) {
			HashMap<String, String> duationInfo = activity.getStatParams();
			duationInfo.put("type", activity.getString(R.string.value_umeng_drag));
			activity.trackEvent("vodForward", duationInfo);
		} else {
			HashMap<String, String> duationInfo = activity.getStatParams();
			duationInfo.put("type", activity.getString(R.string.value_umeng_drag));
			activity.trackEvent("vodBack", duationInfo);
		}
		startProgress = 0;
	}

}
