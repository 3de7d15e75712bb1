/*
 * Flips the stored download sort order of the current programme, then reloads the downloaded list.
 * A stored 1 becomes -1, a -1 becomes 1, and a 0 becomes 1; any other value is left alone.
 * downloadedItems is then refilled from AudioDao for cnrVoice and programmeId, and the adapter is
 * notified.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.db.AudioDao;

class DownloadOrderToggleListener implements View.OnClickListener {
    final DownloadedActivity activity;

    DownloadOrderToggleListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        int i = AudioDao.getInstance().getDownloadOrder(this.activity.programmeId);
        if (i == 1) {
            AudioDao.getInstance().setDownloadOrder(this.activity.programmeId, this.activity.programName, -1);
        }
        // The checks are separate ifs, but each compares i, the value read before any write, so at
        // most one branch runs.
        if (i == -1) {
            AudioDao.getInstance().setDownloadOrder(this.activity.programmeId, this.activity.programName, 1);
        }
        if (i == 0) {
            AudioDao.getInstance().setDownloadOrder(this.activity.programmeId, this.activity.programName, 1);
        }
        this.activity.downloadedItems.clear();
        this.activity.downloadedItems.addAll(
                AudioDao.getInstance().getDownloadedAudios(this.activity.cnrVoice, this.activity.programmeId));
        this.activity.downloadAdapter.notifyDataSetChanged();
    }
}
