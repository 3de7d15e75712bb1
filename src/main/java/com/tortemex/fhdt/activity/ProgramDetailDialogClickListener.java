/*
 * Any button of the dialog, whatever its which value, removes managed dialog 0, so the dialog is
 * rebuilt rather than reused the next time it is shown.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class ProgramDetailDialogClickListener implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;

    ProgramDetailDialogClickListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(0);
    }
}
