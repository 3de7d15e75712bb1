/*
 * When the progress dialog is cancelled, this cancels the request held in f.loader. loader is null
 * if no check has been started, so nothing is cancelled then.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

/**
 * 取消检测新版本：取消请求
 */
class CheckUpdateCancelListener implements DialogInterface.OnCancelListener {
    final ConfigureFragment f;

    CheckUpdateCancelListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (f.loader != null) {
            f.loader.cancel();
        }
    }
}
