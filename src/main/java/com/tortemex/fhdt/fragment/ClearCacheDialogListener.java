/*
 * Dialog button listener for the configure screen whose click closes the dialog the shared
 * DialogManager instance currently holds, whichever button was pressed.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;

class ClearCacheDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final ConfigureFragment f;

    ClearCacheDialogListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogManager.getInstance().dismissDialog();
    }
}
