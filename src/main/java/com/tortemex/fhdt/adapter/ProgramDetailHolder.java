/*
 * Bare holder of six row views plus a final back-reference to the ProgramDetailAdapter passed in,
 * which stays fixed for the holder's lifetime.
 */
package com.tortemex.fhdt.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专辑详情-节目信息行的viewholder
 */
class ProgramDetailHolder {
    ImageView logo;
    TextView name;
    TextView compere;
    TextView updateAt;
    ImageView subscribe;
    Button buy;

    final ProgramDetailAdapter adapter;

    ProgramDetailHolder(ProgramDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
