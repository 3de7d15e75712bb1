/*
 * Groups the nine widgets of one audio row so they are looked up once per row view. The adapter
 * reference is stored but not used here.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 专辑详情-声音行的viewholder
 */
class AudioHolder {
    TextView nameAndDuration;
    ImageView playing;
    LinearLayout container;
    ImageView store;
    ImageView download;
    ImageView played;
    TextView duration;
    TextView playTime;
    TextView updateTime;

    final ProgramDetailAdapter adapter;

    AudioHolder(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
