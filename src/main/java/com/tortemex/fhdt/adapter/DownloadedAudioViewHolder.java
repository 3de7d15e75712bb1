/*
 * Caches the views of one downloaded-audio row. DownloadedAudioAdapter fills it and stores it as
 * the row view's tag, leaving channel null for the no-channel layout.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已下载单集列表的行控件
 */
class DownloadedAudioViewHolder {

    /** 未播放标记 **/
    ImageView readIcon;
    CheckBox checkBox;
    TextView name;
    /** 所属节目名称 **/
    TextView channel;
    TextView time;

    final DownloadedAudioAdapter owner;

    DownloadedAudioViewHolder(DownloadedAudioAdapter owner) {
        this.owner = owner;
    }
}
