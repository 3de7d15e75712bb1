/*
 * Writes a debug-level log line; a null message is logged as the text "null".
 */
package com.tortemex.fhdt.util;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
