/*
 * Cancelling the dialog aborts the stored detailRequest, such as the pay request sent on purchase
 * confirmation, and toasts that the operation was cancelled. Nothing happens when no request is
 * stored.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class ProgramDetailRequestCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramDetailRequestCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.detailRequest != null) {
            activity.detailRequest.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));
        }
    }
}
