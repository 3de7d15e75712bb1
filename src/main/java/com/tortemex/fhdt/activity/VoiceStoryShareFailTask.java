/*
 * Runnable that toasts a share failure, with the message chosen by the stored error.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class VoiceStoryShareFailTask implements Runnable {

	final VoiceStoryActivity activity;

	final Throwable error;

	VoiceStoryShareFailTask(VoiceStoryActivity activity, Throwable error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		String str;
		// A WechatClientNotExistException asks the user to install the client app. Any other
		// error, null included, gives the generic failure text.
		if (error instanceof WechatClientNotExistException) {
			str = "请确保您安装了微信";
		} else {
			str = "分享失败";
		}
		ToastUtil.show(activity.getApplicationContext(), str);
	}
}
