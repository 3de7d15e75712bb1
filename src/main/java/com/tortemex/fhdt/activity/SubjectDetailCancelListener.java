/*
 * When a dialog is cancelled and the activity has a request, cancels that request, shows an
 * operation-cancelled toast and dismisses the activity's progress dialog. With a null request it
 * does nothing.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class SubjectDetailCancelListener implements DialogInterface.OnCancelListener {

    final SubjectDetailActivity activity;

    SubjectDetailCancelListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.request != null) {
            activity.request.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));
            activity.progressDialog.dismiss();
        }
    }
}
