/*
 * Dialog button handler that calls enterMainContent with false, the same argument StartHandler
 * passes when the network type is not 0.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartDialogContinueListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartDialogContinueListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enterMainContent(false);
    }
}
