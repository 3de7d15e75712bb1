/*
 * Sends message 2, with the tapped view's tag as obj, to PersonalFmAdapter's handler. The history
 * and favorite listeners use 3 and 4.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 我的FM中下载节目条目的点击，条目在view的tag里
 */
class DownloadItemClickListener implements View.OnClickListener {
    final PersonalFmAdapter adapter;

    DownloadItemClickListener(PersonalFmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(2, v.getTag()).sendToTarget();
    }
}
