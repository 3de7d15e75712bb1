/*
 * Volley success listener for program lists. An initial "get" swaps the loading bar for the list,
 * and the total count starts at zero. A nonzero code counts as success: totalCount is stored, and
 * the list is cleared before appending unless the request is "getMore". Example: a "getMore" reply
 * with code 0 toasts the server's data string and lowers page from 3 to 2.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

import com.tortemex.fhdt.util.JsonParser;

/**
 * 获取节目列表 - 返回处理
 * 
 */
class ProgramListRetryResponseListener implements Response.Listener {

	final ProgramListFragment fragment;

	ProgramListRetryResponseListener(ProgramListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public void handleResponse(String response) {
		if (fragment.isAdded()) {
			// 如果是初始化就移除加载动画
			if (fragment.requestType.equals("get")) {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.loadingBar.setVisibility(View.GONE);
			}
			fragment.totalCount = 0;
			// 判断返回结果是否为空
			if (TextUtils.isEmpty(response)) {
				if (fragment.requestType.equals("getMore")) {
					fragment.page -= 1;
				}
				// failure
				fragment.showToast(fragment.getString(R.string.access_net_failed));
			}
			else {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 0) {
						if (fragment.requestType.equals("getMore")) {
							fragment.page -= 1;
						}
						fragment.showToast(json.getString("data"));
					}
					else {
						// success
						JSONObject data = json.getJSONObject("data");
						fragment.totalCount = data.getInt("totalCount");
						if (!fragment.requestType.equals("getMore")) {
							// 清空数据集
							fragment.programs.clear();
						}
						// 添加数据
						fragment.programs.addAll(JsonParser.getInstance().parseProgramList(data));
					}
				} catch (Exception e) {
					// A malformed body, or a success response without data or totalCount, lands
					// here: the page is rolled back as on the other failure paths, but no toast is
					// shown.
					if (fragment.requestType.equals("getMore")) {
						fragment.page -= 1;
					}
					// parse error
					e.printStackTrace();
				}
			}
			fragment.updateListView();
		}
	}
}
