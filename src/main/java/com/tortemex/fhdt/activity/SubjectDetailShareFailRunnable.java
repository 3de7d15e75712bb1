/*
 * Shows a share failure toast for the subject detail activity. The message is a dedicated one when
 * the error is a WechatClientNotExistException and a general failure message otherwise, and it is
 * shown through the application context.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class SubjectDetailShareFailRunnable implements Runnable {

    final SubjectDetailActivity activity;
    final Throwable error;

    SubjectDetailShareFailRunnable(SubjectDetailActivity activity, Throwable error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        String msg = null;
        if (error instanceof WechatClientNotExistException) {
            msg = "请确保您安装了微信";
        }else {
            msg = "分享失败";
        }
        ToastUtil.show(activity.getApplicationContext(), msg);
    }
}
