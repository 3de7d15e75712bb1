/*
 * Finishes the main activity when any button of the dialog it is attached to is clicked, whatever
 * the button index.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener{
    final NewMainActivity activity;

    ExitDialogClickListener(NewMainActivity activity){this.activity=activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
