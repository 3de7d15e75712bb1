/*
 * Click handler that leaves the downloaded-items page through the activity's closePage.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class DownloadedActionListener implements View.OnClickListener {
    final DownloadedActivity activity;

    DownloadedActionListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.closePage();
    }
}
