/*
 * Shows a share success toast through the subject detail activity's application context.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class SubjectDetailShareSuccessRunnable implements Runnable {

    final SubjectDetailActivity activity;

    SubjectDetailShareSuccessRunnable(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity.getApplicationContext(),"分享成功");
    }
}
