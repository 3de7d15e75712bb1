/*
 * Holds three texts for a VIP period row and a final reference to its BuyRecordAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.TextView;

/**
 * 已购VIP包月的行控件
 */
class VipDurationHolder {
    TextView vipDur;
    TextView stTime;
    TextView edTime;

    final BuyRecordAdapter adapter;

    VipDurationHolder(BuyRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
