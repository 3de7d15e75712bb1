/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.*, not served by any registry here); see
 * cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/** Sharing to WeChat needs the WeChat app on this device. */
	@Override
	protected Throwable checkShare() {
		return isAppInstalled("com.tencent.mm") ? null : new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
