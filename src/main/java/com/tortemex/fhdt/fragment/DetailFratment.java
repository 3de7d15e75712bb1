/*
 * Shows one URL in a WebView. newInstance stores the URL in the arguments, onCreate reads it back,
 * and onCreateView configures the view and loads the page.
 */
package com.tortemex.fhdt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import mh.lx.listening.R;

public class DetailFratment extends BaseFragment {
	
	private String url;

	public static DetailFratment newInstance(String url) {

		DetailFratment fragment = new DetailFratment();

		Bundle arguments = new Bundle();
		// Keeping the URL in the arguments Bundle lets it survive when the system re-creates the
		// fragment.
		arguments.putString("url", url);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without arguments the url stays null and is still passed to loadUrl.
			url = arguments.getString("url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated root is cast directly, so fragment_detail must have a WebView as its root
		// element.
		WebView rootView = (WebView) inflater.inflate(R.layout.fragment_detail,
				container, false);
		rootView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		rootView.setWebViewClient(new DetailWebViewClient(this));

		WebSettings webSetting = rootView.getSettings();
		// 实现js代码
		webSetting.setJavaScriptEnabled(true);
		// 缩放
		webSetting.setBuiltInZoomControls(true);
		// 支持缩放
		webSetting.setSupportZoom(true);
		// 不使用缓存
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		rootView.loadUrl(url);
		return rootView;

	}

}
