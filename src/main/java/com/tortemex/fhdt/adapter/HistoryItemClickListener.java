/*
 * Sends message 3, with the tapped view's tag as obj, to PersonalFmAdapter's handler. The download
 * and favorite listeners use 2 and 4.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 我的FM中收听历史条目的点击，条目在view的tag里
 */
class HistoryItemClickListener implements View.OnClickListener {
    final PersonalFmAdapter adapter;

    HistoryItemClickListener(PersonalFmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(3, v.getTag()).sendToTarget();
    }
}
