/*
 * Player service callback that keeps the activity's loading flag and mini player in step.
 * Preparing and buffering set loading and show the spinner, their end events clear it, and audio
 * changes refresh the mini player info.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.service.PlayerCallback;

/**
 * @fileName : PlayerBaseCallback.java
 */

class PlayerBaseCallback implements PlayerCallback{
	
	final PlayerBaseActivity activity;
	
	PlayerBaseCallback(PlayerBaseActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPreparing() {
		activity.loading = true;
		activity.showMiniPlayerLoading();

	}

	@Override
	public void onPrepareEnd() {
		activity.loading = false;
		activity.updateMiniPlayerLoading();

	}

	@Override
	public void onAudioChanged() {
		activity.refreshMiniPlayerInfo();// 更新播放状态
	}

	@Override
	public void onBufferingStart() {
		activity.loading = true;
		activity.showMiniPlayerLoading();

	}

	@Override
	public void onBufferingUpdate(int percent) {

	}

	@Override
	public void onBufferingEnd() {
		activity.loading = false;
		activity.updateMiniPlayerLoading();
	}

}
