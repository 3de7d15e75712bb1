/*
 * Broadcast receiver that asks the main activity to rebuild its options menu on any intent it
 * receives, so menu item states are refreshed.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新menu状态的广播接收器
 *
 *
 */
class OptionsMenuReceiver extends BroadcastReceiver{

    final NewMainActivity activity;

    OptionsMenuReceiver(NewMainActivity activity){
        this.activity=activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        activity.supportInvalidateOptionsMenu();
    }
}
