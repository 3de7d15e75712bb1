/*
 * Runnable that shows a toast saying sharing succeeded, using the web view activity's application
 * context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class WebViewShareSuccessTask implements Runnable {

	@Override
	public void run() {
		ToastUtil.show(webViewActivity.getApplicationContext(), "分享成功");
	}
	
	WebViewShareSuccessTask(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	final WebViewActivity webViewActivity;
}
