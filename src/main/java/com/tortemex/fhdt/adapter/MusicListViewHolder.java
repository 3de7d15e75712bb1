/*
 * Holds the six views of one song row (author, order, name, the orderCompare and fun images, and a
 * checkbox), plus the owning MusicListAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 歌曲列表中每一项的viewholder
 */
class MusicListViewHolder {
    TextView author;
    TextView order;
    TextView name;
    ImageView orderCompare;
    ImageView fun;
    CheckBox checkBox;

    final MusicListAdapter adapter;

    MusicListViewHolder(MusicListAdapter adapter) {
        this.adapter = adapter;
    }
}
