/*
 * When the dialog is cancelled, this cancels the stored favoriteRequest and shows the
 * operation-cancelled toast. If favoriteRequest is null, nothing beyond the dialog closing
 * happens.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class ProgramDetailPendingCancelListener2 implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramDetailPendingCancelListener2(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.favoriteRequest != null) {
            activity.favoriteRequest.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));
        }
    }
}
