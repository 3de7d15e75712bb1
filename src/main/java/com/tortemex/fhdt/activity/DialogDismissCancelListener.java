/*
 * Dismisses whichever dialog reports a cancel, such as a back-button press or an outside touch
 * when the dialog allows it.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener{
    final NewMainActivity activity;


    DialogDismissCancelListener(NewMainActivity activity){
        this.activity=activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();

    }
}
