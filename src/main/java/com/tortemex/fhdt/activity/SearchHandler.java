/*
 * Runs on the Looper of the thread that creates it. For message what=1 it makes hotViews[arg1]
 * visible; the hot word layout listeners post these with arg1 set to 10, 11 or 12.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchHandler extends Handler {

    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.hotViews[msg.arg1].setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
