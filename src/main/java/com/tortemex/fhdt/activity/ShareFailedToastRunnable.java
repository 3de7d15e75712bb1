/*
 * Shows a share-failure toast when run, choosing its text by the error's type.
 */
package com.tortemex.fhdt.activity;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.tortemex.fhdt.util.ToastUtil;

class ShareFailedToastRunnable implements Runnable {
    final ProgramDetailActivity activity;
    final Throwable error;

    ShareFailedToastRunnable(ProgramDetailActivity activity, Throwable error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        String text = "";
        // A WechatClientNotExistException gives a message asking the user to install that client
        // app. Any other error, including null, gives a generic failure message.
        if (error instanceof WechatClientNotExistException) {
            text = "请确保您安装了微信";
        } else {
            text = "分享失败";
        }
        ToastUtil.show(activity.getApplicationContext(), text);
    }
}
