/*
 * Handles the category response. The grid is made visible and the loading bar hidden before the
 * body is checked. A code of 0 shows the "data" string as a toast; any other code replaces
 * categories with the list parsed from the "data" object.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 获取分类请求的Listener
 * 
 */
class MusicCategoryListener implements Response.Listener {

	final MusicCategoryFragment fragment;

	MusicCategoryListener(MusicCategoryFragment musicCategoryFragment) {
		fragment = musicCategoryFragment;
	}

	@Override
	public void onResponse(Object response) {
		handleCategoryResponse((String) response);
	}

	/**
	 * 处理分类请求结果
	 * 
	 * @param response
	 *            分类请求返回的json
	 */
	public void handleCategoryResponse(String response) {
		fragment.gridView.setVisibility(View.VISIBLE);
		fragment.loadingBar.setVisibility(View.GONE);
		// An empty or null body gets the same network-failure toast as a parse exception.
		if (TextUtils.isEmpty(response)) {
			fragment.showToast(fragment.getString(R.string.access_net_failed));
		} else {
			try {
				JSONObject json = new JSONObject(response);
				if (json.getInt("code") == 0) {
					fragment.showToast(json.getString("data"));
				} else {
					JSONObject data = json.getJSONObject("data");
					// Clearing first keeps the same list object the adapter reads and stops new
					// entries from being appended to old ones.
					fragment.categories.clear();
					fragment.categories.addAll(JsonParser.getInstance().parseCategoryList(data));
					fragment.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fragment.showToast(fragment.getString(R.string.access_net_failed));
			}
		}
	}

}
