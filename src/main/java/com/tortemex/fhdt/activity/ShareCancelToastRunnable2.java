package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class ShareCancelToastRunnable2 implements Runnable {
    final ProgramDetailActivity activity;

    ShareCancelToastRunnable2(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity.getApplicationContext(), "分享成功");
    }
}
