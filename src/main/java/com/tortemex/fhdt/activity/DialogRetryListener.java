/*
 * Handles the other dialog button: for the two network alert types it asks DialogActivity to send
 * its exit broadcast, and for any other type it just finishes the activity.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;

    DialogRetryListener(DialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.activity.type.equals("NoNetWorkAlert")) {
            this.activity.sendExitBroadcast();
        } else if (this.activity.type.equals("MobileAlert")) {
            this.activity.sendExitBroadcast();
        } else {
            this.activity.finish();
        }
    }
}
