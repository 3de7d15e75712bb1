/*
 * Dialog button handler that dismisses the dialog the shared DialogManager singleton is tracking;
 * it reads neither the pressed button nor the stored activity.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;

class BaseActivityCancelListener implements DialogInterface.OnClickListener  {

    BaseActivityCancelListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogManager.getInstance().dismissDialog();
    }

    final BaseActivity baseActivity;
}
