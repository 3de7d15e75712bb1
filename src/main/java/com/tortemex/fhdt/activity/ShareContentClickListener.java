/*
 * Click handler that shares through the platform currently stored in ShareContentActivity's
 * platform field, read at click time.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class ShareContentClickListener implements View.OnClickListener {

    final ShareContentActivity activity;

    ShareContentClickListener(ShareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(activity.platform);
    }
}
