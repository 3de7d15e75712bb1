/*
 * Finds the gateway's address: the gateway host setting (PushPreferences) when there is one,
 * else one of the addresses the host name resolves to.
 */
package com.tortemex.ipush.client.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 地址解析
 */
public class HostResolver {

	private static final Random RANDOM = new Random();

	public static String resolve(Context ctx, String host) throws UnknownHostException {
		String setting = PushPreferences.getGatewayHost(ctx);
		if (!TextUtils.isEmpty(setting)) {
			return setting;
		}
		InetAddress[] addresses = InetAddress.getAllByName(host);
		String[] ips = new String[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			ips[i] = addresses[i].getHostAddress();
		}
		return pickOne(ips);
	}

	/**
	 * 随机取一个非空地址，没有时返回 null
	 */
	public static String pickOne(String[] ips) {
		List<String> list = new ArrayList<String>();
		for (String ip : ips) {
			if (!TextUtils.isEmpty(ip)) {
				list.add(ip.trim());
			}
		}
		return list.isEmpty() ? null : list.get(RANDOM.nextInt(list.size()));
	}
}
