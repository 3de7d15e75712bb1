/*
 * Runnable that shows a toast saying sharing was cancelled, using the web view activity's
 * application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class WebViewShareCancelTask implements Runnable {

	@Override
	public void run() {
		ToastUtil.show(webViewActivity.getApplicationContext(), "分享已取消");
	}
	
	WebViewShareCancelTask(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	final WebViewActivity webViewActivity;
}
