/*
 * The push service. On start it does nothing but stop itself when the user has stopped push
 * (PushPreferences state stopped); otherwise it runs a PushClientThread against the gateway
 * (address from PushPreferences, port in serverPort) and, every HEARTBEAT_INTERVAL, sends a
 * heartbeat or, after the thread has reset itself, starts a new one. A push message the thread
 * accepts goes to the app as a broadcast ACTION_MESSAGE within this package, whose extra "Msg" is
 * the message content (the app's PushMessageReceiver shows it as a notification).
 */
package com.tortemex.ipush.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.tortemex.ipush.client.util.PushPreferences;
import com.tortemex.ipush.protocol.message.PushMessage;

/**
 * 推送服务
 */
public class PushService extends Service {

	/**
	 * 推送服务状态
	 */
	public enum State {
		running, paused, stopped
	}

	/** 收到推送消息的广播 **/
	public static final String ACTION_MESSAGE = "com.tortemex.ipush.MESSAGE";

	/** 心跳间隔 **/
	static final long HEARTBEAT_INTERVAL = 60 * 1000;

	/** 推送网关端口 **/
	public static int serverPort;

	volatile State state = State.paused;

	volatile PushClientThread clientThread;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable heartbeatTask = new Runnable() {
		@Override
		public void run() {
			PushClientThread thread = clientThread;
			if (thread != null) {
				thread.heartbeat();
			} else {
				connect();
			}
			handler.postDelayed(this, HEARTBEAT_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		serverPort = PushPreferences.getServerPort(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (State.stopped.equals(PushPreferences.getState(this))) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (clientThread == null) {
			connect();
		}
		handler.removeCallbacks(heartbeatTask);
		handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
		return START_STICKY;
	}

	private void connect() {
		state = State.running;
		clientThread = new PushClientThread(this);
		clientThread.start();
	}

	/**
	 * 收到推送消息，广播给应用
	 */
	public void onPushMessage(PushMessage mes) {
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.setPackage(getPackageName());
		intent.putExtra("Msg", mes.getContent());
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(heartbeatTask);
		state = State.stopped;
		PushClientThread thread = clientThread;
		clientThread = null;
		if (thread != null) {
			thread.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
