/*
 * Dialog confirm handler that runs the activity's trial-expiry check on the stored program and
 * then dismisses the dialog.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.entity.Program;

class BaseActivityConfirmListener implements DialogInterface.OnClickListener {

    BaseActivityConfirmListener(BaseActivity baseActivity, Program program) {
        this.baseActivity = baseActivity;
        this.program = program;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.baseActivity.checkTrialExpiry(this.program);
        // The dialog argument is not used, so this closes whichever dialog DialogManager is
        // tracking at that moment.
        DialogManager.getInstance().dismissDialog();
    }

    final BaseActivity baseActivity;
    final Program program;
}
