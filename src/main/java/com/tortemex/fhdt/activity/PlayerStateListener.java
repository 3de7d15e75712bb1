package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.service.PlayerCallback;
import com.tortemex.fhdt.util.PlayerState;

/**
 * 播放器状态变化的回调函数
 * 
 *
 */
class PlayerStateListener implements PlayerCallback {
	final NewPlayerActivity activity;

	PlayerStateListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlay() {
		activity.uiHandler.obtainMessage(200).sendToTarget();
	}

	@Override
	public void onPause() {
		activity.uiHandler.obtainMessage(201).sendToTarget();
	}

	@Override
	public void onPlayItemChanged() {
		activity.audioQueue = PlayerState.getPrograms();
		activity.playIndex = PlayerState.getIndex();

		PlayableItem playable = activity.getCurrentItem();
		activity.shownComments.clear();
		if (playable != null && playable instanceof AudioItem) {
			AudioItem program = (AudioItem) playable;
			activity.requestNewAudioCount("" + program.getProgramid());
			activity.checkFavoriteStatus("" + program.getItemid(), program.getProgramid());
			activity.resetComments();

			if (activity.playTab == 2) {
				activity.updatePlayerMode(program.getCommentUrl());
			}
		} else if (playable != null && playable instanceof Music && activity.backgroundBitmap != null) {
			// 更新动态背景
			activity.updateBackground(activity.backgroundBitmap);
		}

		activity.updatePlayInfo(playable);
		activity.playerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPrepareStart() {
		activity.uiHandler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onPrepareEnd() {
		activity.uiHandler.obtainMessage(4).sendToTarget();
	}

	@Override
	public void onBufferingUpdate(int arg0) {
		if (activity.progressBar != null && activity.progressBar.getSecondaryProgress() != activity.progressBar.getMax()) {
			activity.progressBar.setSecondaryProgress(activity.progressBar.getMax() * arg0 / 100);
		}
	}
}
