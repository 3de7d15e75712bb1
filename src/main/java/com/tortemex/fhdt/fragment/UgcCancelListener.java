/*
 * Runs when a dialog is cancelled. It cancels the fragment's pending request if one is set, then
 * shows an operation-cancelled toast.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * 对话框取消监听
 * 
 */
class UgcCancelListener implements DialogInterface.OnCancelListener {
    final UgcProgramDetailFragment f;

    UgcCancelListener(UgcProgramDetailFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (f.request != null) {
            f.request.cancel();
            f.showToast(f.getString(R.string.operation_cancened));
        }
    }
}
