/*
 * Runnable that shows a share-failure toast. When the stored error is a
 * WechatClientNotExistException, the text asks the user to make sure WeChat is installed; any
 * other error gets a generic failure text.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

// display share failed notification
class ShareFailedToast implements Runnable {
	final NewPlayerActivity activity;
	final Throwable error;

	ShareFailedToast(NewPlayerActivity activity, Throwable t) {
		this.activity = activity;
		this.error = t;
	}
	
	@Override
	public void run() {
		String hint = error instanceof WechatClientNotExistException ? "请确保您安装了微信" : "分享失败";
		ToastUtil.show(
				activity.getApplicationContext(), 
				hint);
	}

}
