/*
 * Runnable that reports a failed share from the web view screen as a toast.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class WebViewShareErrorTask implements Runnable {

	@Override
	public void run() {
		String errorMessage;
		// If the WeChat client is missing, the message asks the user to install WeChat; any other
		// error shows a generic share-failed message.
		if (this.error instanceof WechatClientNotExistException) {
			errorMessage = "请确保您安装了微信";
		} else {
			errorMessage = "分享失败";
		}
		ToastUtil.show(webViewActivity.getApplicationContext(), errorMessage);
	}
	
	WebViewShareErrorTask(WebViewActivity webViewActivity, Throwable throwable) {
		this.webViewActivity = webViewActivity;
		this.error  = throwable;
	}
	
	final Throwable error;
	final WebViewActivity webViewActivity;
}
