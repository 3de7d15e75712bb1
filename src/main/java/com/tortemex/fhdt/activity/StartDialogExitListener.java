/*
 * Dialog button handler that asks StartActivity to send its exit broadcast, the same action as the
 * quit handler.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartDialogExitListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartDialogExitListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendExitBroadcast();
    }
}
