package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 批量下载：通知详情页打开下载选择页
 */
class DownloadClickListener2 implements View.OnClickListener {
    final ProgramDetailAdapter adapter;

    DownloadClickListener2(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(12);
    }
}
