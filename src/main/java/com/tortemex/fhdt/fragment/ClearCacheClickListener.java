/*
 * On click it asks ConfigureFragment to show dialog 0; no cache is touched here.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

/**
 * 清除缓存：弹出确认对话框
 */
class ClearCacheClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    ClearCacheClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.showDialog(0);
    }
}
