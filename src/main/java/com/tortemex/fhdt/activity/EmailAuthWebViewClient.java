/*
 * Keeps navigation inside the WebView: each URL other than about:blank is loaded into the same
 * view, and returning true stops any outside handling.
 */
package com.tortemex.fhdt.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EmailAuthWebViewClient extends WebViewClient {

	final EmailAuthWebViewActivity activity;

	EmailAuthWebViewClient(final EmailAuthWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (!"about:blank".equals(url)) {
			view.loadUrl(url);
		}
		return true;
	}
	
}
