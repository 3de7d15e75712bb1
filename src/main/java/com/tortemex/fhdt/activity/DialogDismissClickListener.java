/*
 * Dismisses the dialog on any button click. The which argument is ignored, so positive, negative
 * and neutral buttons all behave the same.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener{
    final NewMainActivity activity;

    DialogDismissClickListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
