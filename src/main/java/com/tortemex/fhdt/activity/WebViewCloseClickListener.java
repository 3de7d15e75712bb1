/*
 * Click handler that closes the web view screen by finishing its activity, whichever view was
 * clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {

	WebViewCloseClickListener(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}
	
	@Override
	public void onClick(View v) {
		this.webViewActivity.finish();
	}
	
	final WebViewActivity webViewActivity;
}
