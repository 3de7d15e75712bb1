/*
 * Holds four texts and a CheckBox for one audio row, and a final reference to the UgcAudioAdapter
 * that built it.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 上传节目中音频列表的行控件
 */
class UgcAudioHolder {
    TextView orderTxt;
    TextView audioNameTxt;
    TextView durTxt;
    TextView updateTimeTxt;
    CheckBox checkView;

    final UgcAudioAdapter adapter;

    UgcAudioHolder(UgcAudioAdapter adapter) {
        this.adapter = adapter;
    }
}
