/*
 * Each listener captures one AudioItem when it is created. On click, it sends message 9 to
 * ProgramDetailAdapter's handler with that item stored as a Serializable under "ai" in the message
 * data, not in obj.
 */
package com.tortemex.fhdt.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 单个声音下载：把声音放在消息的"ai"里交给详情页
 */
class AudioDownloadListener implements View.OnClickListener {
    final ProgramDetailAdapter adapter;
    final AudioItem audio;

    AudioDownloadListener(ProgramDetailAdapter adapter, AudioItem audio) {
        this.adapter = adapter;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(9);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ai", audio);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
