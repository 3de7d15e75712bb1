/*
 * When the preparing dialog is cancelled, tells the player service to stop preparing the current
 * audio and shows a canceled toast.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * 音频节目准备播放过程中用户的取消操作监听器
 * 
 *
 */
class PlayerCancelListener implements DialogInterface.OnCancelListener {
	final NewPlayerActivity activity;

	PlayerCancelListener(NewPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With no service nothing happens. If the service call throws, the exception is logged and
		// the toast is skipped.
		if (activity.playerService != null) {
			try {
				activity.playerService.cancelPreparing();
				activity.showToast(activity.getString(R.string.preparing_canceled));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
