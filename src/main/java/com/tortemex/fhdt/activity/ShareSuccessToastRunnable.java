/*
 * Shows a fixed share-success toast when run, for posting as a Runnable. It uses the application
 * context of the given ProgramDetailActivity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareSuccessToastRunnable implements Runnable {
    final ProgramDetailActivity activity;

    ShareSuccessToastRunnable(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The application context keeps the toast independent of the activity's window.
        ToastUtil.show(activity.getApplicationContext(), "分享成功");
    }
}
