/*
 * Closes a dialog when it is cancelled by calling dismiss on the dialog passed to the callback,
 * not on any stored reference.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DialogDismissOnCancelListener implements DialogInterface.OnCancelListener{
    final NewMainActivity activity;

    DialogDismissOnCancelListener(NewMainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
