/*
 * Binds the activity to the player service. On connect it stores the service and registers the
 * activity's listener. It restores the saved play list when playback is stopped with an empty
 * list, then refreshes the mini player and play button. On disconnect it unregisters the listener.
 */
package com.tortemex.fhdt.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.fhdt.service.PlayerBinder;

/**
 * @fileName : PlayerBaseServiceConnection.java
 */

class PlayerBaseServiceConnection implements ServiceConnection {

	final PlayerBaseActivity activity;
	
	PlayerBaseServiceConnection(PlayerBaseActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {

			// The binder is cast directly to PlayerBinder; any exception here, including a failed
			// cast, is caught and logged.
			PlayerBinder binder = (PlayerBinder) service;
			activity.playerService = binder.getService();

			if (activity.playerService != null) {
				activity.playerService.addListener(activity.serviceListener);

				if (activity.isStoppedWithEmptyList()) {// 当前无要播放的，restore播放列表
					activity.restoreSavedPlayList();
				}
				// 更新播放器状态
				activity.refreshMiniPlayerInfo();
				activity.updatePlayButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (activity.playerService != null) {
			try {
				activity.playerService.removeListener(activity.serviceListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
