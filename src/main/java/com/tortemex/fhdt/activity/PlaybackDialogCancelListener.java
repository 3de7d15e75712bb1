package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

// binds the player service, or hands the queue to it when already bound
class PlaybackDialogCancelListener implements DialogInterface.OnCancelListener {
	final NewPlayerActivity activity;
	
	PlaybackDialogCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.playerService == null) {
			activity.bindPlayerService();
		} else {
			activity.playQueueItem(activity.audioQueue, activity.playIndex);
		}
	}

}
