/*
 * Holds the views of one album list row so each is looked up once when the row is inflated, plus
 * the AudioListAdapter that owns the row.
 */
package com.tortemex.fhdt.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 专辑列表数据显示控件
 * 
 */
class ItemViewHolder {

    /** 图标控件 **/
    ImageView icon;
    /** 标题 **/
    TextView title;
    /** 副标题 **/
    TextView subtitle;
    /** 其他控件 **/
    TextView status;
    TextView count;
    TextView time;
    TextView duration;
    RelativeLayout layout;
    CheckBox checkBox;
    
    final AudioListAdapter owner;
    
    ItemViewHolder(AudioListAdapter owner){
        this.owner = owner;
    }
}
