/*
 * Each click sends an empty message with what 11 to the adapter's handler. The clicked view itself
 * is not used.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 订阅按钮：通知详情页订阅或取消订阅
 */
class ProgramSubscribeListener implements View.OnClickListener {
    final ProgramDetailAdapter adapter;

    ProgramSubscribeListener(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(11);
    }
}
