/*
 * Links the activity to the bound player service. On connect it registers the activity's state
 * listener, then settles the play queue. An empty queue is filled from PlayerState. A queue whose
 * current item matches the program PlayerState is playing is replaced by the service's queue,
 * index, mode and source. In both cases playQueueItem follows. On disconnect the listener is
 * removed, and exceptions in both callbacks are printed rather than thrown.
 */
package com.tortemex.fhdt.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.service.PlayerBinder;
import com.tortemex.fhdt.util.PlayerState;

class PlayerServiceConnection implements ServiceConnection {
	final NewPlayerActivity activity;
	
	PlayerServiceConnection(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder ibinder) {
		try {
			PlayerBinder afterEffectBinder = (PlayerBinder) ibinder;
			activity.playerService = afterEffectBinder.getService();
			if (activity.playerService != null) {
				activity.playerService.addListener(activity.playerStateListener);
				// With an empty queue the activity takes over what the service was playing and
				// sets isPlayingFromService, which later skips the detail load.
				if (activity.audioQueue.size() == 0) {
					activity.isPlayingFromService = true;
					activity.audioQueue.addAll(PlayerState.getPrograms());
					activity.playIndex = PlayerState.getIndex();
				} else {
					// The activity keeps its own queue unless PlayerState's current program equals
					// the item at playIndex; only then does it adopt the service's queue and
					// settings.
					if (PlayerState.getCurrentProgram() != null && PlayerState.getCurrentProgram().equals(activity.audioQueue.get(activity.playIndex))) {
						activity.isPlayingFromService = true;
						activity.audioQueue = PlayerState.getPrograms();
						activity.playIndex = PlayerState.getIndex();
						activity.playType = PlayerState.getPlaybackMode();
						activity.needLoadPlayList = activity.playerService.isNeedLoadPlayList();
						activity.source = activity.playerService.getSource();
						activity.objectId = activity.playerService.getObjectId();
					}
				}
				activity.playQueueItem(activity.audioQueue, activity.playIndex);
				
				// Details are loaded only when needLoadPlayList is set and isPlayingFromService is
				// false. The item used is the program PlayerState reports after playQueueItem has
				// run.
				if (!activity.isPlayingFromService && activity.needLoadPlayList) {
					PlayableItem currentItem = PlayerState.getCurrentProgram();
					if (currentItem != null && currentItem instanceof AudioItem) {
						AudioItem item = (AudioItem) currentItem;
						activity.loadType = "1";
						activity.loadAudioDetail(item, false, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (activity.playerService != null) {
			try {
				activity.playerService.removeListener(activity.playerStateListener);
			} catch (Exception eff) {
				eff.printStackTrace();
			}
		}
	}
}
