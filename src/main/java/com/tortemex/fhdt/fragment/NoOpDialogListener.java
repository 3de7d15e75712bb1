/*
 * Dialog button listener for the configure screen whose onClick body is empty, so a press runs no
 * code of its own.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

class NoOpDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final ConfigureFragment f;

    NoOpDialogListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
