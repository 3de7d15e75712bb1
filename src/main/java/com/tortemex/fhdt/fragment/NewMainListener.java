/*
 * Handles the home-page response while the fragment is added, first revealing the list and hiding
 * the loading bar for a "get" load. A non-zero code stores the raw "data" string under the
 * "program_index" preference and parses it into fragment.newMain. A code of 0 shows "data" as a
 * toast.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 获取首页数据的Listener
 */
class NewMainListener implements Response.Listener {

	final NewMainFragment fragment;

	NewMainListener(NewMainFragment newMainFragment) {
		fragment = newMainFragment;
	}

	@Override
	public void onResponse(Object response) {
		handleMainResponse((String) response);
	}

	/**
	 * 解析数据并处理首页列表
	 * 
	 * @param response
	 *            首页返回数据
	 */
	public void handleMainResponse(String response) {
		if (fragment.isAdded()) {
			if (fragment.requestMode.equals("get")) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(response)) {
				fragment.showToast(fragment.getString(R.string.access_net_failed));
				fragment.setDestroyed(true);
			} else {
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 0) {
						fragment.showToast(json.getString("data"));
					} else {
						// The raw string is saved before parsing, so it stays in preferences even
						// if parseMainData throws.
						SettingsPrefs.getInstance().putString("program_index", json.getString("data"));
						fragment.newMain = JsonParser.getInstance().parseMainData(json.getString("data"));
					}
					// setDestroyed(true) is reached on every outcome inside the isAdded block: an
					// empty body, either code, or an exception.
					fragment.setDestroyed(true);
				} catch (Exception e) {
					e.printStackTrace();
					fragment.showToast(fragment.getString(R.string.access_net_failed));
					fragment.setDestroyed(true);
				}
			}
		}
	}

}
