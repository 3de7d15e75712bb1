/*
 * Keeps every link followed in the page inside the same WebView instead of handing it elsewhere.
 */
package com.tortemex.fhdt.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动网页中的链接在同一个WebView中打开
 */
class DetailWebViewClient extends WebViewClient {

	final DetailFratment fragment;

	DetailWebViewClient(DetailFratment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled after loading it here, which skips WebView's
		// default handling.
		return true;
	}
}
