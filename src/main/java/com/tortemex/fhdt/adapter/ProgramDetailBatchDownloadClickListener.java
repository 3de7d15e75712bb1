/*
 * Each click sends an empty message with what 12 to the adapter's handler. The clicked view is
 * ignored, and the code that owns the handler decides what happens.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 批量下载：通知详情页打开下载选择页
 */
class ProgramDetailBatchDownloadClickListener implements View.OnClickListener {
    final ProgramDetailAdapter adapter;

    ProgramDetailBatchDownloadClickListener(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(12);
    }
}
