/*
 * The push client's stored settings and state, in the shared preferences file "ipush": the
 * gateway address (host and port, defaulting to R.string.push_gateway_host and
 * R.integer.push_gateway_port, i.e. the gateway on this machine), the state the user chose, the
 * last accepted message id per notify type with the set of received ids, the tags, and the
 * first-run flag. A gateway host setting always wins over the fixed address in PushClientThread.
 */
package com.tortemex.ipush.client.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.ipush.client.service.PushService;

import java.util.HashSet;
import java.util.Set;

import mh.lx.listening.R;

/**
 * 推送配置
 */
public class PushPreferences {

	static final String NAME = "ipush";

	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 推送网关地址
	 */
	public static String getGatewayHost(Context ctx) {
		return prefs(ctx).getString("gateway_host", ctx.getString(R.string.push_gateway_host));
	}

	/**
	 * 推送网关端口
	 */
	public static int getServerPort(Context ctx) {
		return prefs(ctx).getInt("gateway_port",
				ctx.getResources().getInteger(R.integer.push_gateway_port));
	}

	/**
	 * Only when no gateway host is set does the use_fixed_ip preference take effect.
	 */
	public static boolean useFixedIp(Context ctx) {
		return TextUtils.isEmpty(getGatewayHost(ctx)) && prefs(ctx).getBoolean("use_fixed_ip", false);
	}

	/**
	 * True once, on the first call after installation.
	 */
	public static boolean isFirstRun(Context ctx) {
		SharedPreferences sp = prefs(ctx);
		boolean first = sp.getBoolean("first_run", true);
		if (first) {
			sp.edit().putBoolean("first_run", false).commit();
		}
		return first;
	}

	/**
	 * 用户设置的推送状态，未设置时为 null
	 */
	public static PushService.State getState(Context ctx) {
		String state = prefs(ctx).getString("state", null);
		return state == null ? null : PushService.State.valueOf(state);
	}

	public static void saveState(Context ctx, PushService.State state) {
		prefs(ctx).edit().putString("state", state.name()).commit();
	}

	/**
	 * Accepts a message id larger than the last one accepted for its notify type, and records it
	 * as the last one and among the received ids.
	 */
	public static synchronized boolean checkMsgId(Context ctx, long msgId, int notifyType) {
		SharedPreferences sp = prefs(ctx);
		String key = "last_msg_id_" + notifyType;
		if (msgId <= sp.getLong(key, 0)) {
			return false;
		}
		Set<String> ids = getReceivedMsgIds(ctx);
		ids.add(String.valueOf(msgId));
		sp.edit().putLong(key, msgId).putStringSet("received_msg_ids", ids).commit();
		return true;
	}

	/**
	 * 已收到的消息Id
	 */
	public static Set<String> getReceivedMsgIds(Context ctx) {
		return new HashSet<String>(prefs(ctx).getStringSet("received_msg_ids", new HashSet<String>()));
	}

	public static void saveCount(Context ctx, int count) {
		prefs(ctx).edit().putInt("count", count).commit();
	}

	/**
	 * 标签，以逗号分隔
	 */
	public static String getTags(Context ctx) {
		return prefs(ctx).getString("tags", "");
	}

	public static void saveTags(Context ctx, String[] tags) {
		prefs(ctx).edit().putString("tags", TextUtils.join(",", tags)).commit();
	}
}
