/*
 * Web view client for the payment page that shows the activity's loading dialog while each page
 * loads and hides it once the page finishes.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @fileName : PayWebViewClient.java
 */

class PayWebViewClient extends WebViewClient{
	
	final PayWebViewActivity activity;
	
	PayWebViewClient(PayWebViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The isShowing checks keep repeated start or finish events, such as redirects, from
		// showing or dismissing the dialog twice.
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

	}
}
