/*
 * Holds the logo, program name, buy time and compere views of one purchase row, with a back
 * reference to BuyRecordAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 已购节目的行控件
 */
class BuyRecordHolder {
    ImageView logo;
    TextView programname;
    TextView buytime;
    TextView compere;

    final BuyRecordAdapter adapter;

    BuyRecordHolder(BuyRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
