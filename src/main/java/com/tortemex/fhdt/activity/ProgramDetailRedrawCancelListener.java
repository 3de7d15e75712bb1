/*
 * Cancelling dialog 1 removes it and shows dialog 0 instead, the same step
 * ProgramDetailRedrawClickListener takes on a button press.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class ProgramDetailRedrawCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramDetailRedrawCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1);
        activity.showDialog(0);
    }
}
