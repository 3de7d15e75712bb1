/*
 * Countdown timer that adds one second to its ReadTimer each time it ticks while the checker
 * reports playing.
 */
package com.tortemex.fhdt.util;

import android.os.CountDownTimer;

/**
 * 
 * Description 每次tick时若正在播放则累加收听秒数
 * 
 */
class ReadTickTimer extends CountDownTimer {

	final ReadTimer owner;

	ReadTickTimer(ReadTimer timer, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = timer;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Paused ticks add nothing, so readSeconds counts only the time spent playing.
		if (owner.checker.isPlaying()) {
			owner.readSeconds++;
		}
	}

}
