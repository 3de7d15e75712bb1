/*
 * The main-thread handler of AsyncTask: a posted AsyncTaskResult is handed to its task's finish.
 */
package com.tortemex.fhdt.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler {

	InternalHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
		case 1: // 结果
			result.task.finish(result.data);
			break;
		default:
			break;
		}
	}
}
