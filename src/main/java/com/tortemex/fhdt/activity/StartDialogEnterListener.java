/*
 * Dialog button handler that calls enterMainContent with true, unlike the continue handler and
 * StartHandler, which pass false.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class StartDialogEnterListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartDialogEnterListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.enterMainContent(true);
    }
}
