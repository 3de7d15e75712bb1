/*
 * Closes the dialog activity when its dialog is cancelled, for example with the back button.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogActivity activity;

    DialogCancelListener(DialogActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface paramDialogInterface) {
        this.activity.finish();
    }
}
