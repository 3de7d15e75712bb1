/*
 * Forwards a download tap to ProgramRemindAdapter's handler as message 4, with the clicked view's
 * tag as obj. The tag must therefore hold the audio by the time the row is clicked.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 点击订阅节目下语音的下载按钮：交给handler下载（what 4，obj为语音）
 */
class AudioDownloadClickListener implements View.OnClickListener {
    final ProgramRemindAdapter adapter;

    AudioDownloadClickListener(ProgramRemindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(4, v.getTag()).sendToTarget();
    }
}
