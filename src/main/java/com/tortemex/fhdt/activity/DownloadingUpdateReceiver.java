/*
 * Applies download progress broadcasts to the downloading screen. Each intent carries an
 * "update_state" code and the affected AudioItem under "update_item".
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.entity.AudioItem;

class DownloadingUpdateReceiver extends BroadcastReceiver {
    final DownloadingActivity activity;

    DownloadingUpdateReceiver(DownloadingActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        int i = paramIntent.getIntExtra("update_state", 0);
        AudioItem localAudioItem = (AudioItem) paramIntent.getSerializableExtra("update_item");
        // A missing state reads as 0 and is ignored.
        if (i == 0)
            return;
        switch (i) {
            // States 1 to 4 all update the item and also refresh the views and the pause-all
            // button. State 5 only updates the item in place, state 6 removes it, and any other
            // state does nothing.
            case 1:
                activity.updateItem(localAudioItem);
                activity.refreshViews();
                activity.updatePauseAllButton();
                break;

            case 2:
                activity.updateItem(localAudioItem);
                activity.refreshViews();
                activity.updatePauseAllButton();
                break;

            case 3:
                activity.updateItem(localAudioItem);
                activity.refreshViews();
                activity.updatePauseAllButton();
                break;

            case 4:
                activity.updateItem(localAudioItem);
                activity.refreshViews();
                activity.updatePauseAllButton();
                break;

            case 5:
                activity.updateItem(localAudioItem);
                break;

            case 6:
                activity.removeItem(localAudioItem);
                break;
        }
    }
}
