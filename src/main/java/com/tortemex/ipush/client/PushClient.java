/*
 * What the app calls to control push: the state the user chose, turning push on (saves the state
 * and starts PushService) or off (saves it and stops the service), and the tags sent to the
 * gateway in the next report.
 */
package com.tortemex.ipush.client;

import android.content.Context;
import android.content.Intent;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.util.PushPreferences;

import java.util.Locale;

/**
 * 推送客户端接口
 */
public class PushClient {

	/**
	 * 推送状态，如 PUSHSERVICE_STATE_STOPPED；用户从未设置时为 null
	 */
	public static String getPushState(Context ctx) {
		PushService.State state = PushPreferences.getState(ctx);
		return state == null ? null : "PUSHSERVICE_STATE_" + state.name().toUpperCase(Locale.US);
	}

	public static void resumePush(Context ctx) {
		PushPreferences.saveState(ctx, PushService.State.running);
		ctx.startService(new Intent(ctx, PushService.class));
	}

	public static void stopPush(Context ctx) {
		PushPreferences.saveState(ctx, PushService.State.stopped);
		ctx.stopService(new Intent(ctx, PushService.class));
	}

	public static void setTags(Context ctx, String[] tags) {
		PushPreferences.saveTags(ctx, tags);
	}
}
