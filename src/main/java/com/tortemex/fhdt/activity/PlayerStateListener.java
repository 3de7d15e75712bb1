/*
 * Receives player service events and applies them to the player activity. Preparing and buffering
 * events are posted to its UI handler as message codes, while track changes and buffering progress
 * update activity state directly. On a track change it reloads the queue and index from
 * PlayerState. It then either loads info, the audio URL and comments for an audio program, or
 * refreshes the dynamic background for music.
 */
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
	public void onPreparing() {
		// Codes 200 and 201 mark the start and end of preparing, and codes 3 and 4 mark the start
		// and end of buffering, for the handler to act on.
		activity.uiHandler.obtainMessage(200).sendToTarget();
	}

	@Override
	public void onPrepareEnd() {
		activity.uiHandler.obtainMessage(201).sendToTarget();
	}

	@Override
	public void onAudioChanged() {
		activity.audioQueue = PlayerState.getPrograms();
		activity.playIndex = PlayerState.getIndex();

		PlayableItem playable = activity.getCurrentItem();
		// Comments shown for the previous item are cleared before the new item is handled.
		activity.commentsShown.clear();
		if (playable != null && playable instanceof AudioItem) {
			AudioItem program = (AudioItem) playable;
			activity.loadProgramInfo("" + program.getProgramid());
			activity.fetchAudioUrl("" + program.getItemid(), program.getProgramid());
			activity.resetComments();

			// Comments are fetched right away only when tab 2 is the current player tab.
			if (activity.playTab == 2) {
				activity.loadComments(program.getCommentUrl());
			}
		} else if (playable != null && playable instanceof Music && activity.backgroundBitmap != null) {
			// 更新动态背景
			activity.setBackground(activity.backgroundBitmap);
		}

		activity.updatePlayerInfo(playable);
		activity.playerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBufferingStart() {
		activity.uiHandler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onBufferingEnd() {
		activity.uiHandler.obtainMessage(4).sendToTarget();
	}

	@Override
	public void onBufferingUpdate(int arg0) {
		if (activity.progressBar != null && activity.progressBar.getSecondaryProgress() != activity.progressBar.getMax()) {
			// The percent is scaled to the bar's max: with max 1000 and 45 percent, 1000 * 45 /
			// 100 gives 450. Once secondary progress equals the max, it is left alone.
			activity.progressBar.setSecondaryProgress(activity.progressBar.getMax() * arg0 / 100);
		}
	}
}
