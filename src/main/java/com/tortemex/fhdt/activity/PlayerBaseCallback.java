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
	public void onPlaying() {
		activity.loading = true;
		activity.showLoading();

	}

	@Override
	public void onPaused() {
		activity.loading = false;
		activity.updateLoadingState();

	}

	@Override
	public void onUpdate() {
		activity.updateMiniPlayerInfo();// 更新播放状态
	}

	@Override
	public void onPrepared() {
		activity.loading = true;
		activity.showLoading();

	}

	@Override
	public void onProgress(int percent) {

	}

	@Override
	public void onResumed() {
		activity.loading = false;
		activity.updateLoadingState();
	}

}
