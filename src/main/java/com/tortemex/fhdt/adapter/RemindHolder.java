/*
 * Holds eight views of a subscription row, including an expandable layout and a red hint text,
 * plus a final reference to its ProgramRemindAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的订阅列表的控件
 */
class RemindHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    ImageView more;
    ImageView readIcon;
    LinearLayout expandLayout;
    RelativeLayout topLayout;
    TextView redHint;

    final ProgramRemindAdapter adapter;

    RemindHolder(ProgramRemindAdapter adapter) {
        this.adapter = adapter;
    }
}
