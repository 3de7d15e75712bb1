package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * Applies one page of buy records to BuyRecordActivity, changing its loadMode-dependent page,
 * records and totalCount directly. In "getMore" mode, any failure or empty page steps page back by
 * one so the next request asks for the same page. updateListState always runs at the end.
 */
class BuyRecordResponseListener implements Response.Listener {
	final BuyRecordActivity activity ;

	BuyRecordResponseListener(BuyRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		this.handleResponse((String)response);
	}
	
	public void handleResponse(String response) {
		//关闭进度对话框
		if(activity.loadMode.equals("get") && 
				activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		// Reset first, so every failure path leaves totalCount at 0.
		activity.totalCount = 0;
		if(TextUtils.isEmpty(response)){
			if(activity.loadMode.equals("getMore"))
				activity.page--;
			activity.showToast(activity.getString(R.string.access_net_failed));
		}else{
			try{
				JSONObject jsonobject = new JSONObject(response);
				// getInt throws when "code" or "totalCount" is missing, which lands in the catch
				// block and undoes the page step.
				int code = jsonobject.getInt("code");
				//返回结果有错误码
				if(code == 0){
					//恢复页码
					if(activity.loadMode.equals("getMore"))
						activity.page--;

					String message = jsonobject.getString("data");
					activity.showToast(message);
					// An expired session drops the sid and restarts from page 1 with an empty list,
					// which asks for a login before loading again.
					if(message != null && message.startsWith("请重新登录")){
						//从服务端获取到的sid过期
						activity.page = 1;
						activity.records.clear();

						//清除过期的sid后重新加载（进入登录）
						SettingsPrefs.getInstance().remove("sid");
						activity.checkLoginAndLoad(activity.getCurrentUserId(), activity.getSid());
					}
				}else{
					List list = JsonParser.getInstance().parseBuyRecords(response);
					//没有数据了
					if(list.size() == 0){
						//恢复页码
						if(activity.loadMode.equals("getMore"))
							activity.page--;
					}else{
						// "getMore" appends; any other mode replaces the list.
						if(!activity.loadMode.equals("getMore"))
							activity.records.clear();
						activity.records.addAll(list);
						activity.totalCount = jsonobject.getInt("totalCount");
					}
				}
			}catch(Exception e){
				//恢复页码
				if(activity.loadMode.equals("getMore"))
					activity.page--;
				e.printStackTrace();
			}
		}
		activity.updateListState();
	}
}
