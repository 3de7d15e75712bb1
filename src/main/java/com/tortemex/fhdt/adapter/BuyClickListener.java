/*
 * Sends empty message 0 to ProgramDetailAdapter's handler on click. The message carries no data.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 购买按钮：通知详情页购买节目
 */
class BuyClickListener implements View.OnClickListener {
    final ProgramDetailAdapter adapter;

    BuyClickListener(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.sendEmptyMessage(0);
    }
}
