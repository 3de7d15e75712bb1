/*
 * Broadcast receiver that logs under VoiceStoryActivity.logTag on each broadcast and calls
 * notifyDataSetChanged on the activity's adapter, so the visible rows redraw from current data.
 * The intent's contents are never read.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.util.Logger;

class VoiceStoryPlayChangeReceiver extends BroadcastReceiver {
	VoiceStoryPlayChangeReceiver(VoiceStoryActivity voiceStoryActivity) {
		super();
		this.voiceStoryActivity = voiceStoryActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(VoiceStoryActivity.logTag, "PlayChangeReceiver");
		this.voiceStoryActivity.adapter.notifyDataSetChanged();
	}

	final VoiceStoryActivity voiceStoryActivity;
}
