/*
 * Stand-in for ShareSDK's UIHandler (cn.sharesdk.*, not served by any registry here): hands a
 * message to a Handler.Callback on the main thread.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void sendEmptyMessage(int what, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		sendMessage(msg, callback);
	}

	public static void sendMessage(final Message msg, final Handler.Callback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}
}
