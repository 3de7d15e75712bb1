/*
 * Handles the start message (what=1) for StartActivity by checking connectivity. With no network
 * it shows dialog 1; with network type 0 it shows dialog 0; with any other type it calls
 * enterMainContent with false. Other message codes are ignored.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.util.Logger;

class StartHandler extends Handler {

    final StartActivity activity;

    StartHandler(StartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.log("StartActivity", "START");
                if (activity.isNetworkAvailable()) {
                    int type = activity.getNetworkType();
                    if (type == 0) {
                        activity.showDialog(0);
                    } else {
                        activity.enterMainContent(false);
                    }
                } else {
                    activity.showDialog(1);
                }
                break;
            default:
                break;
        }
    }
}
