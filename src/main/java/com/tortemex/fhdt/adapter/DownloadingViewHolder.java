/*
 * Holds the checkbox, title, subtitle, status text and progress bar of one downloading row. It has
 * no adapter reference.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载中列表的行控件
 */
class DownloadingViewHolder {

    CheckBox checkBox;
    TextView title;
    /** 所属节目名称 **/
    TextView subtitle;
    /** 进度或状态文字 **/
    TextView status;
    ProgressBar progress;
}
