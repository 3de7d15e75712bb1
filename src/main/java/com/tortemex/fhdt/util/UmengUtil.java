/*
 * The two ways of leaving from the main screen's exit dialog. enable() quits: Umeng is told the
 * process ends (so it saves its data) and ExitBroadcastReceiver stops playback and closes every
 * page. disable() only hides the app: it goes to the home screen and playback goes on.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

public class UmengUtil {

	private static UmengUtil instance;

	public static synchronized UmengUtil getInstance() {
		if (instance == null) {
			instance = new UmengUtil();
		}
		return instance;
	}

	/**
	 * 退出程序
	 */
	public static void enable() {
		Context context = FMApplication.getInstance();
		MobclickAgent.onKillProcess(context);
		context.sendBroadcast(new Intent(context, ExitBroadcastReceiver.class));
	}

	/**
	 * 隐藏到后台
	 */
	public void disable() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FMApplication.getInstance().startActivity(home);
	}
}
