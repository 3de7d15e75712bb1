/*
 * Holds the row views found once in HistoryAudioAdapter.getView, stored as the row's tag so
 * recycled rows skip their lookups.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryAudioAdapter adapter;
    ImageView image;
    ImageView tipIcon;
    CheckBox checkBox;
    TextView title;
    TextView content;
    TextView time;

    HistoryViewHolder(HistoryAudioAdapter adapter) {
        this.adapter = adapter;
    }
}
