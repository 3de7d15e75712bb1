/*
 * Sends message 4, with the tapped view's tag as obj, to PersonalFmAdapter's handler. The download
 * and history listeners use 2 and 3.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 我的FM中喜欢条目的点击，条目在view的tag里
 */
class FavItemClickListener implements View.OnClickListener {
    final PersonalFmAdapter adapter;

    FavItemClickListener(PersonalFmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(4, v.getTag()).sendToTarget();
    }
}
