/*
 * Handles a program detail page reply. On success it records totalCount. When requestType is "1"
 * it also parses programinfo into the activity's program, sets its total, updates its read count
 * and tracks the view. The audiolist then replaces the items on a first load or is appended on
 * load-more. Every load-more path that adds nothing steps pageNum back, and the list is refreshed
 * at the end.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.ProgramManager;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @fileName : ProgramDetailResponseListener.java
 */

class ProgramDetailResponseListener implements Response.Listener<String>{
	final ProgramDetailActivity activity;
	/**
	 * Compared with "1" to decide whether this reply's program info block is parsed.
	 */
	final String requestType;
	
	ProgramDetailResponseListener(ProgramDetailActivity activity,String requestType){
		this.activity=activity;
		this.requestType=requestType;
	}

	@Override
	public void onResponse(String response) {
		if (activity.loadMode.equals("get")) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
		if (TextUtils.isEmpty(response)) {
			if (activity.loadMode.equals("getMore")) {
				activity.pageNum--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
		} else {
			try {

				JSONObject root = new JSONObject(response);
				// A missing code reads as 0 and is treated as failure.
				int code = root.optInt("code");
				if (code == 0) {// 失败
					if (activity.loadMode.equals("getMore")) {
						activity.pageNum--;
					}
					activity.showToast(root.optString("data"));
				} else {// 成功
					JSONObject data = root.optJSONObject("data");

					if (data != null) {
						activity.totalCount = data.optInt("totalCount");
						if (requestType.equals("1")) {
							JSONObject jsonObject = data.optJSONObject("programinfo");
							if (jsonObject != null) {
								activity.program = JsonParser.getInstance().parseProgram(jsonObject);
								// The program's total comes from the same reply's totalCount, so
								// it matches the audio list's count.
								activity.program.setTotalNum(activity.totalCount);
								ProgramManager.getInstance().updateReadNum(activity.program);
								activity.trackProgramDetail(activity.program);
							}
						}

						JSONArray jsonArray = data.optJSONArray("audiolist");

						if (jsonArray != null) {
							List<AudioItem> items = JsonParser.getInstance().parseAudioList(jsonArray);

							// Zero items marks the last page: load-more steps pageNum back, and a
							// first load keeps the current list uncleared.
							if (items.size() == 0) {// 数据已是最后一页
								if (activity.loadMode.equals("getMore")) {
									activity.pageNum--;
								}
							} else {
								if (!activity.loadMode.equals("getMore")) {
									activity.audioItems.clear();
								}
								activity.audioItems.addAll(items);
							}
						} else {
							// data not found
							if (activity.loadMode.equals("getMore")) {
								activity.pageNum--;
							}
						}

					} else {
						if (activity.loadMode.equals("getMore")) {
							activity.pageNum--;
						}
						activity.showToast("数据解析出错 data = null");
					}
				}
			} catch (Exception e) {
				// Unlike the download listeners, a parse error here also shows a toast.
				if (activity.loadMode.equals("getMore")) {
					activity.pageNum--;
				}
				e.printStackTrace();
				activity.showToast("数据解析出错");
			}
		}
		activity.refreshList();
	}
}
