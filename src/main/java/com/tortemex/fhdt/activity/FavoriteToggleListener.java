package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.db.AudioDao;

class FavoriteToggleListener implements View.OnClickListener {
    final DownloadedActivity activity;

    FavoriteToggleListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        int i = AudioDao.getInstance().getFavoriteState(this.activity.programmeId);
        if (i == 1) {
            AudioDao.getInstance().setFavoriteState(this.activity.programmeId, this.activity.programName, -1);
        }
        if (i == -1) {
            AudioDao.getInstance().setFavoriteState(this.activity.programmeId, this.activity.programName, 1);
        }
        if (i == 0) {
            AudioDao.getInstance().setFavoriteState(this.activity.programmeId, this.activity.programName, 1);
        }
        this.activity.downloadedItems.clear();
        this.activity.downloadedItems.addAll(
                AudioDao.getInstance().getDownloadedAudios(this.activity.cnrVoice, this.activity.programmeId));
        this.activity.downloadAdapter.notifyDataSetChanged();
    }
}
