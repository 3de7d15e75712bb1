/*
 * On cancel, removes managed dialog 0, so the activity's next showDialog(0) builds it again
 * instead of reusing the old one.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class ProgramDetailCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramDetailCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(0);
    }
}
