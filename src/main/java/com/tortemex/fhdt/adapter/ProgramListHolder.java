/*
 * Holds five views of a list row and keeps the ProgramListAdapter it was built with as a final
 * reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 专辑列表数据显示控件
 */
class ProgramListHolder {
    ImageView image;
    ImageView order;
    TextView name;
    TextView content;
    TextView favNumber;

    final ProgramListAdapter adapter;

    ProgramListHolder(ProgramListAdapter adapter) {
        this.adapter = adapter;
    }
}
