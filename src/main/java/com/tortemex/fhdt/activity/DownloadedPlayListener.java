/*
 * Plays the downloaded items from the first one, passing the whole list with the "downloaded"
 * source tag and index 0; an empty list does nothing.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

class DownloadedPlayListener implements View.OnClickListener {
    final DownloadedActivity activity;

    DownloadedPlayListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if (activity.downloadedItems.size() > 0) {
            AudioItem localAudioItem = (AudioItem) activity.downloadedItems.get(0);
            this.activity.playFromListSimple(activity.downloadedItems, localAudioItem,
                    "downloaded", 0, false);
        }
    }
}
