/*
 * Each click sends what 5 to the adapter's handler with the clicked view's tag as the message obj.
 * A view without a tag sends null.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

/**
 * 我的FM中上传节目条目的点击，条目在view的tag里
 */
class UploadItemClickListener implements View.OnClickListener {
    final PersonalFmAdapter adapter;

    UploadItemClickListener(PersonalFmAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(5, v.getTag()).sendToTarget();
    }
}
