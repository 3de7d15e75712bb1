/*
 * Each click sends what 1 to the adapter's handler with the clicked view's tag as the message obj.
 * That tag must therefore hold the item.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 我的FM中订阅节目条目的点击，条目在view的tag里
 */
class SubscribeItemClickListener implements View.OnClickListener {
    final PersonalFmAdapter adapter;

    SubscribeItemClickListener(PersonalFmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(1, v.getTag()).sendToTarget();
    }
}
