/*
 * Stand-in for ShareSDK's Douban platform (cn.sharesdk.*, not served by any registry here); see
 * cn.sharesdk.framework.Platform. Used by ShareContentActivity.
 */
package cn.sharesdk.douban;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

	public static final String NAME = "Douban";

	public Douban(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
