/*
 * Opens the page whose URL arrives in the "s" Intent extra inside a WebView, with the action bar
 * titled from the "title" extra. JavaScript and zoom are on, caching is off, and navigation is
 * handled by EmailAuthWebViewClient. Analytics page tracking runs in onResume and onPause.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

@SuppressLint("SetJavaScriptEnabled")
public class EmailAuthWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_email_auth_webview);
		// The title extra is read as given and may be null when the caller omits it.
		ActionBarHelper.setupActionBar(this, getIntent().getStringExtra("title"));
		WebView wv = (WebView) findViewById(R.id.webview_wv);
		wv.setWebViewClient(new EmailAuthWebViewClient(this));
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// 设置是否支持缓存
		settings.setAppCacheEnabled(false);
		// Together with the app cache being turned off, this makes every load fetch from the
		// network instead of a stored copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);
		// The caller must supply the URL in the "s" extra.
		wv.loadUrl(getIntent().getStringExtra("s"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_email_auth));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_email_auth));
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}
}
