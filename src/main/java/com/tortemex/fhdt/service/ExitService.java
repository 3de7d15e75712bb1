package com.tortemex.fhdt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.util.ExitTimerSettings;

/**
 * 定时退出：started by ExitTimerActivity after it has put the chosen time (ms) in
 * ExitTimerSettings.exitTime. Counts down from then, keeping ExitTimerSettings.remainingTime (the
 * player shows it each second), and at zero sends the exit broadcast (ExitBroadcastReceiver).
 * Started again it counts from the new time; stopped (timer cancelled) nothing remains.
 */
public class ExitService extends Service {

	static final long TICK = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new ExitTicker();
	private long exitAt;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(ticker);
		if (ExitTimerSettings.exitTime <= 0) {
			ExitTimerSettings.remainingTime = 0;
			stopSelf();
			return START_NOT_STICKY;
		}
		exitAt = SystemClock.elapsedRealtime() + ExitTimerSettings.exitTime;
		ExitTimerSettings.remainingTime = ExitTimerSettings.exitTime;
		handler.postDelayed(ticker, TICK);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(ticker);
		ExitTimerSettings.remainingTime = 0;
		super.onDestroy();
	}

	private class ExitTicker implements Runnable {
		@Override
		public void run() {
			long left = exitAt - SystemClock.elapsedRealtime();
			if (left > 0) {
				ExitTimerSettings.remainingTime = left;
				handler.postDelayed(this, Math.min(TICK, left));
			} else {
				ExitTimerSettings.remainingTime = 0;
				sendBroadcast(new Intent(ExitService.this, ExitBroadcastReceiver.class));
				stopSelf();
			}
		}
	}
}
