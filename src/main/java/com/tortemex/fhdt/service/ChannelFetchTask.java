/*
 * Volley success listener for one channel-list request. It keeps that request's paging and
 * category arguments, caches the raw response text in SettingsPrefs, and passes the text with
 * those arguments to PlayerService.reportPlayStats.
 */
package com.tortemex.fhdt.service;

import com.android.volley.Response;
import com.tortemex.fhdt.util.SettingsPrefs;

class ChannelFetchTask implements Response.Listener {

	final int channelType;
	final String extraParam;
	final int pageSize;
	final PlayerService playerService;
	final int startIndex;
	final String categoryName;
	final String categoryId;
	ChannelFetchTask(PlayerService playerService, int channelType,
			int startIndex, int pageSize, String categoryName,
			String categoryId, String extraParam) {
		this.playerService = playerService;
		this.channelType = channelType;
		this.startIndex = startIndex;
		this.pageSize = pageSize;
		this.categoryName = categoryName;
		this.categoryId = categoryId;
		this.extraParam = extraParam;
	}

	@Override
	public void onResponse(Object response) {
		// The cast assumes a string request; any other response type throws ClassCastException
		// here.
		onChannelListResponse((String)response);
	}
	
	public void onChannelListResponse(String response) {
		// Stored before the service call, so the cached list is updated even if that call fails.
		SettingsPrefs.getInstance().putString("key_channel_list", response);
		this.playerService.reportPlayStats(this.channelType, this.startIndex, this.pageSize, this.categoryName, this.categoryId, response, this.extraParam);
	}
}
