/*
 * Watches connectivity changes while DialogActivity shows a network alert, and closes the alert
 * once the network it warns about becomes available.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final DialogActivity activity;

    NetworkChangeReceiver(DialogActivity dialogactivity) {
        this.activity = dialogactivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        ConnectivityManager manager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // With no active network, or one not yet connected, the alert stays open.
            if (networkInfo != null && networkInfo.isConnected()) {
                // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI: a mobile
                // connection ends only the "NoNetWorkAlert", while Wi-Fi ends both that alert and
                // the "MobileAlert".
                if (networkInfo.getType() == 0
                        && "NoNetWorkAlert".equals(this.activity.type)) {
                    this.activity.dismissAndFinish();
                } else if (networkInfo.getType() == 1
                        && ("MobileAlert".equals(this.activity.type) || "NoNetWorkAlert"
                        .equals(this.activity.type))) {
                    this.activity.dismissAndFinish();
                }
            }
        }
    }
}
