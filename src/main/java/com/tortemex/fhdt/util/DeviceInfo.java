/*
 * Facts about this device for requests, statistics and display: a stable device id (ANDROID_ID,
 * or a random id kept in the preferences where the system has none), the network type, whether
 * the phone is a Meizu (whose action bar layouts differ), and count formatting.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

	private static DeviceInfo instance;

	private String deviceId;

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * 是否魅族手机
	 */
	public static boolean isMeizu() {
		return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
	}

	/**
	 * 图片占用的字节数
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 设备标识
	 */
	public synchronized String getDeviceId() {
		if (this.deviceId == null) {
			Context context = FMApplication.getInstance();
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id)) {
				SettingsPrefs prefs = SettingsPrefs.getInstance();
				id = prefs.getString("device_id");
				if (TextUtils.isEmpty(id)) {
					id = UUID.randomUUID().toString().replace("-", "");
					prefs.putString("device_id", id);
				}
			}
			this.deviceId = id;
		}
		return this.deviceId;
	}

	/**
	 * 统计用的用户标识
	 */
	public String getUserKey() {
		return getDeviceId();
	}

	/**
	 * 统计会话的前缀：事件发生的时间
	 */
	public String getStatisticsPrefix() {
		return new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * 当前网络：wifi、3g（移动网络）、offline或unknown
	 */
	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) FMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return "offline";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "3g";
		}
		return "unknown";
	}

	/**
	 * 人数、次数：一万以下原样，以上如“1.2万”、“3.5亿”
	 */
	public String formatCount(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		if (count < 100000000) {
			return String.format(Locale.US, "%.1f万", count / 10000.0);
		}
		return String.format(Locale.US, "%.1f亿", count / 100000000.0);
	}
}
