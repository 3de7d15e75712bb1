/*
 * Sends one feedback on its own thread through the service's client thread as it is when run()
 * executes, using values captured at construction. If there is no client thread by then, nothing
 * is sent, and errors are only logged.
 */
package com.tortemex.ipush.client.service;

import android.util.Log;

/**
 * 反馈请求线程，为示普通反馈用。
 * 
 *
 */
class FeedbackThread extends Thread {
	final ServiceRef owner;

	private final String pushId;

	private final long msgId;

	private final String feedback;

	private final int type;

	FeedbackThread(ServiceRef owner, String pushId, long msgId, String feedback,
			int type) {
		this.owner = owner;
		this.pushId = pushId;
		this.msgId = msgId;
		this.feedback = feedback;
		this.type = type;
	}

	@Override
	public void run() {
		try {
			if (owner.service.clientThread != null) {
				owner.service.clientThread.sendFeedback(pushId, msgId, feedback, this.type);
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : " + e.getMessage());
		}
	}

}
