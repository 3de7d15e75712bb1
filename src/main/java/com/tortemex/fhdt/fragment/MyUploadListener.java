/*
 * Applies the response of the upload-list request to MyUploadFragment, only while the fragment is
 * added. A "get" load reveals the list and hides the loading bar. uploadList is replaced on "get"
 * and appended to on "getMore", and any "getMore" failure decrements pageIndex. Every
 * added-fragment path ends in refreshView.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 获取上传请求的Listener
 */
class MyUploadListener implements Response.Listener {

	final MyUploadFragment fragment;

	MyUploadListener(MyUploadFragment myUploadFragment) {
		fragment = myUploadFragment;
	}

	@Override
	public void onResponse(Object response) {
		handleUploadResponse((String) response);
	}

	/**
	 * 处理我的上传列表的请求
	 * 
	 * @param response
	 *            包含上传节目信息的json
	 */
	public void handleUploadResponse(String response) {
		if (fragment.isAdded()) {
			if (fragment.requestMode.equals("get")) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			// Zeroed first, so a failure path leaves totalCount at 0; only a parsed "data" object
			// sets it.
			fragment.totalCount = 0;
			if (TextUtils.isEmpty(response)) {
				if (fragment.requestMode.equals("getMore")) {
					fragment.pageIndex--;
				}
				fragment.showToast(fragment.getString(R.string.access_net_failed));
			} else {
				try {
					JSONObject json = new JSONObject(response);
					// A code of 0 shows the server's "data" string as the toast message.
					if (json.getInt("code") == 0) {
						if (fragment.requestMode.equals("getMore")) {
							fragment.pageIndex--;
						}
						fragment.showToast(json.getString("data"));
					} else {
						JSONObject jsonObject = json.getJSONObject("data");
						fragment.totalCount = jsonObject.getInt("totalCount");
						if (!fragment.requestMode.equals("getMore")) {
							fragment.uploadList.clear();
						}
						fragment.uploadList.addAll(JsonParser.getInstance().parseProgramList(jsonObject));
					}
				} catch (Exception e) {
					if (fragment.requestMode.equals("getMore")) {
						fragment.pageIndex--;
					}
					e.printStackTrace();
					fragment.showToast(fragment.getString(R.string.access_net_failed));
				}

			}
			fragment.refreshView();
		}
	}

}
