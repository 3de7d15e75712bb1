/*
 * Device facts the push client reports: the Android id, a push token made once per installation,
 * brand, model, network type, and the record (the app's package and its tags).
 */
package com.tortemex.ipush.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备推送唯一标识码，首次调用时生成
	 */
	public static synchronized String getDeviceToken(Context ctx) {
		String token = PushPreferences.prefs(ctx).getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			PushPreferences.prefs(ctx).edit().putString("device_token", token).commit();
		}
		return token;
	}

	public static String getBrand(Context ctx) {
		return Build.BRAND;
	}

	public static String getModel(Context ctx) {
		return Build.MODEL;
	}

	public static String getNetType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName();
	}

	public static String getRecordName(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getRecordValue(Context ctx) {
		return PushPreferences.getTags(ctx);
	}
}
