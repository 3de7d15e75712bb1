/*
 * Cancelling the dialog aborts the stored programRequest, toasts the cancellation, and closes the
 * page through closePage. When no request is stored, the page stays open.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class ProgramDetailTaskCancelListener implements DialogInterface.OnCancelListener {
    final ProgramDetailActivity activity;

    ProgramDetailTaskCancelListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.programRequest != null) {
            activity.programRequest.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));
            activity.closePage();
        }
    }
}
