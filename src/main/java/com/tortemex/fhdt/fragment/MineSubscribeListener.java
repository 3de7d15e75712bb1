/*
 * Handles the string response of the subscription request. It parses the body as JSON and, when
 * the code is non-zero, replaces the static MineFragment.subscribeList with the programs parsed
 * from "data". It then hands them to ProgramManager and refreshes the grid adapter.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.ProgramManager;

import org.json.JSONObject;

/**
 * 获取订阅数据请求Listener
 */
class MineSubscribeListener implements Response.Listener {

	final MineFragment fragment;

	MineSubscribeListener(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onResponse(Object response) {
		handleSubscribeResponse((String) response);
	}

	/**
	 * 处理订阅专辑信息的请求
	 * 
	 * @param response
	 *            包含订阅专辑信息的json
	 */
	public void handleSubscribeResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A code of 0 leaves the previous list untouched, and any exception is only printed,
			// so it likewise changes nothing.
			if (json.getInt("code") != 0) {
				if (MineFragment.subscribeList != null) {
					MineFragment.subscribeList.clear();
				}
				MineFragment.subscribeList = JsonParser.getInstance()
						.parseProgramList(json.getJSONObject("data"));
				Logger.log(MineFragment.TAG,
						"mSubscribeList.size()" + MineFragment.subscribeList.size());
				ProgramManager.getInstance().setPrograms(MineFragment.subscribeList);
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
