/*
 * Parses the VIP list reply and, when it holds entries, replaces the activity's list, builds a
 * fresh adapter and shows the list view. Empty replies, a code of 0 and parse failures leave the
 * displayed list as it was.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.tortemex.fhdt.adapter.VipListAdapter;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import org.json.JSONObject;

/**
 * @fileName : PayServiceListResponseListener.java
 */

class PayServiceListResponseListener implements Response.Listener<String>{
	
	final PayServiceActivity activity;
	
	PayServiceListResponseListener(PayServiceActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject root = new JSONObject(response);
				int code = root.getInt("code");
				if (code == 0) {
				} else {
					List programList = JsonParser.getInstance().parseVipList(response);
					// An empty parse result keeps the old entries, so a blank list never wipes the
					// one on screen.
					if (programList.size() != 0) {
						activity.vipList.clear();
						activity.vipList.addAll(programList);
						// A new adapter over the same list is set on each success; the view is
						// unhidden first if it was gone.
						activity.vipAdapter = new VipListAdapter(activity.vipList);
						if (activity.vipListView.getVisibility() == View.GONE) {
							activity.vipListView.setVisibility(View.VISIBLE);
						}
						activity.vipListView.setAdapter(activity.vipAdapter);
					}
				}
			} catch (Exception e) {
				// Any JSON or parse exception is only logged, with no toast.
				e.printStackTrace();
			}
		}
	}
}
