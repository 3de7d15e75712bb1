/*
 * Holds the icon, read indicator, title, count text and checkbox of one downloaded-program row. It
 * keeps a back reference to DownloadedProgramAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已下载栏目列表的行控件
 */
class DownloadedProgramViewHolder {

    ImageView icon;
    /** 有未播放单集时显示 **/
    ImageView readIndicator;
    TextView title;
    /** 已下载单集数 **/
    TextView count;
    CheckBox checkBox;

    final DownloadedProgramAdapter owner;

    DownloadedProgramViewHolder(DownloadedProgramAdapter owner) {
        this.owner = owner;
    }
}
