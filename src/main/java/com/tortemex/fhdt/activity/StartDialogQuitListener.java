/*
 * Dialog button handler that sends StartActivity's exit broadcast, the same action as the exit
 * handler.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartDialogQuitListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartDialogQuitListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendExitBroadcast();
    }
}
