/*
 * Sends empty message 13 to ProgramDetailAdapter's handler on click. No order value travels with
 * it.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 排序按钮：通知详情页切换排序
 */
class OrderClickListener implements View.OnClickListener {
    final ProgramDetailAdapter adapter;

    OrderClickListener(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(13);
    }
}
