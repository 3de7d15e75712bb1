/*
 * Shows a payment page in a WebView, loading the URL passed in the "s" extra. When the user
 * leaves, through the back key or through openProgramAndFinish, the Program passed in the "p"
 * extra is opened and this screen finishes. Caching is turned off, so the page always loads from
 * the network.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

public class PayWebViewActivity extends BaseActivity {
	private Program program;
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_webview);
		program = (Program) getIntent().getSerializableExtra("p");
		ImageButton ib_finish = (ImageButton) findViewById(R.id.webview_ib_finish);
		ib_finish.setOnClickListener(new PayWebViewClickListener(this));
		WebView webView = (WebView) findViewById(R.id.webview_wv);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new PayWebViewClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// The app cache and web database are off and the cache mode is LOAD_NO_CACHE, so a stale
		// payment page is never served.
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDatabaseEnabled(false);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.wait));
		loadingDialog.setCanceledOnTouchOutside(false);
		String url = getIntent().getStringExtra("s");
		webView.loadUrl(url);
	}

	/**
	 * Category id 3 opens VoiceStoryActivity and any other id opens ProgramDetailActivity, passing
	 * "ID" and "name". When no Program was passed, the screen just finishes.
	 */
	protected void openProgramAndFinish() {
		loadingDialog = null;
		if (program != null) {
			Intent intent = new Intent();
			if (program.getCategoryid() == 3) {
				intent.setClass(this, VoiceStoryActivity.class);
			} else {
				intent.setClass(this, ProgramDetailActivity.class);
			}
			// FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering onUserLeaveHint in
			// the current activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("ID", program.getProgramId());
			bundle.putString("name", program.getProgramName());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always leaves the page rather than stepping back through the WebView's history.
			openProgramAndFinish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
