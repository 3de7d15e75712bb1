package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * Volley failure path for the buy-record request, mirroring the empty-response branch of
 * BuyRecordResponseListener. It dismisses the dialog for a "get" load, zeroes totalCount, undoes
 * the page step for "getMore", shows the network toast and refreshes the list state.
 */
class BuyRecordErrorListener implements Response.ErrorListener {
	final BuyRecordActivity activity;

	BuyRecordErrorListener(BuyRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		//关闭进度对话框
		if(activity.loadMode.equals("get") && 
				activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		activity.totalCount = 0;
		//恢复页码
		if(activity.loadMode.equals("getMore"))
			activity.page--;
		activity.showToast(activity.getString(R.string.access_net_failed));
		activity.updateListState();
	}
}
