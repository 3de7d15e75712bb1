/*
 * Holds one list row's name and price views, plus the adapter that created it.
 */
package com.tortemex.fhdt.adapter;

import android.widget.TextView;

/**
 * 包月套餐列表的控件
 */
class VipViewHolder {
    /**
     * Both views stay null until assigned after construction.
     */
    TextView levername;
    TextView price;

    final VipListAdapter adapter;

    VipViewHolder(VipListAdapter adapter) {
        this.adapter = adapter;
    }
}
