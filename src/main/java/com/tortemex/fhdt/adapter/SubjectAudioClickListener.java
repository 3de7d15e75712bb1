/*
 * Each click obtains a message from the adapter's handler, using the what code fixed at
 * construction. It puts the audio into a bundle on that message and sends it back to the same
 * handler.
 */
package com.tortemex.fhdt.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

/**
 * 专题声音的喜欢（10）、下载（9）：把声音放在消息的"ai"里交给专题详情页
 */
class SubjectAudioClickListener implements View.OnClickListener {
    final SubjectDetailAdapter adapter;
    final int what;
    final AudioItem audio;

    SubjectAudioClickListener(SubjectDetailAdapter adapter, int what, AudioItem audio) {
        this.adapter = adapter;
        this.what = what;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        // This compiles only because AudioItem is Serializable.
        bundle.putSerializable("ai", audio);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
