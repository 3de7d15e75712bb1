/*
 * Counts seconds of actual playback. start launches a one-day countdown with one-second ticks, and
 * each tick asks the PlaybackChecker whether playback is on. stop cancels it, and getReadSeconds
 * returns the running total.
 */
package com.tortemex.fhdt.util;

import android.os.CountDownTimer;

/**
 * 
 * Description (累计计时器) 处于播放状态时每秒累加一次收听秒数,
 * 通过getReadSeconds()获取
 * 
 */
public class ReadTimer {

	private CountDownTimer timer;
	PlaybackChecker checker;
	/**
	 * Package-visible so that ReadTickTimer can increment it. start does not reset it, so the
	 * count keeps growing across stop/start cycles.
	 */
	long readSeconds;
	private long startTime;
	private long stopTime;

	public ReadTimer(PlaybackChecker checker) {
		super();
		this.checker = checker;
		// The countdown lasts 86,400,000 ms at 1000 ms intervals, so one start counts for at most
		// 86,400 ticks, one day, and then finishes.
		timer = new ReadTickTimer(this, 86400000, 1000);
	}

	public void start() {
		startTime = System.currentTimeMillis() / 1000;
		timer.start();
	}

	public void stop() {
		stopTime = System.currentTimeMillis() / 1000;
		timer.cancel();
	}

	public long getReadSeconds() {
		return readSeconds;
	}

}
