/*
 * Forwards a row tap to ProgramRemindAdapter's handler as message 3, with the clicked view's tag
 * as obj. The tag must hold the audio by the time of the click.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 点击订阅节目下的语音：交给handler播放（what 3，obj为语音）
 */
class AudioItemClickListener implements View.OnClickListener {
    final ProgramRemindAdapter adapter;

    AudioItemClickListener(ProgramRemindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(3, v.getTag()).sendToTarget();
    }
}
