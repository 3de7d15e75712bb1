/*
 * Carries a share outcome code from a ShareSDK callback to the UI thread. When posted with
 * runOnUiThread, run hands the code to ShareContentActivity.onShareResult.
 */
package com.tortemex.fhdt.activity;

/**
 * 把分享结果（0成功，1失败，2取消）带回UI线程
 */
class ShareContentResultRunnable implements Runnable {
    /**
     * Held strongly, so the activity stays reachable until the posted runnable has run.
     */
    final ShareContentActivity activity;
    final int result;

    ShareContentResultRunnable(ShareContentActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.onShareResult(result);
    }
}
