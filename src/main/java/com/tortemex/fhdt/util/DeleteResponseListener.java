/*
 * Volley success listener for a history delete request that only logs the response text under
 * DEL_TAG.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;

/**
 * 删除历史记录回调
 */
final class DeleteResponseListener implements Response.Listener {

	@Override
	public void onResponse(Object response) {
		onDeleteResponse((String)response);		
	}
	
    public void onDeleteResponse(String response) {
    	Logger.log("DEL_TAG", String.valueOf(response));
    }
}
