/*
 * Volley error listener for channel fetches that ignores every failure, so nothing follows a
 * failed request.
 */
package com.tortemex.fhdt.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 频道信息抓取任务回调
 */

class ChannelFetchCallback implements Response.ErrorListener {

	final PlayerService playerService;

	ChannelFetchCallback(PlayerService playerService) {
		this.playerService = playerService;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 请求失败时不做处理
	}
}
