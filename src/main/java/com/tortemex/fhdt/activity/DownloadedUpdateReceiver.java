/*
 * Keeps the downloaded-items screen in step with broadcasts. A "downloaded_num" broadcast reloads
 * the list from AudioDao when the finished item belongs to the programme shown, then redraws the
 * adapter and the total count. A "player_audio_changed" broadcast only redraws the rows.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;

import mh.lx.listening.R;

class DownloadedUpdateReceiver extends BroadcastReceiver {
    final DownloadedActivity activity;

    DownloadedUpdateReceiver(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        if ("downloaded_num".equals(paramIntent.getAction())) {
            if ((this.activity.downloadedItems != null) && (this.activity.downloadAdapter != null)) {
                AudioItem localAudioItem2 = (AudioItem) paramIntent.getSerializableExtra("audioItem");
                // An item from another programme, or a missing item, leaves the list unchanged,
                // but the adapter and count are refreshed anyway.
                if ((localAudioItem2 != null) && (localAudioItem2.getProgramid() == this.activity.programmeId)) {
                    this.activity.downloadedItems.clear();
                    this.activity.downloadedItems.addAll(AudioDao.getInstance().getDownloadedAudios(
                            this.activity.cnrVoice, this.activity.programmeId));
                }
                this.activity.downloadAdapter.setAudios(this.activity.downloadedItems);
                this.activity.downloadAdapter.setEditMode(this.activity.editMode);
                this.activity.downloadAdapter.notifyDataSetChanged();
                // total_num is a format string filled with the current item count.
                this.activity.totalTv.setText(this.activity.getString(R.string.total_num,
                        Integer.valueOf(this.activity.downloadedItems.size())));
            }
        } else if ("player_audio_changed".equals(paramIntent.getAction())) {
            this.activity.downloadAdapter.notifyDataSetChanged();
        }
    }
}
