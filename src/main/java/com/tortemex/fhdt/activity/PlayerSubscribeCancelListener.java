/*
 * When a dialog on the player screen is cancelled, cancels the pending subscribeRequest and shows
 * the cancelled toast. With no request held, cancelling does nothing more.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class PlayerSubscribeCancelListener implements DialogInterface.OnCancelListener {
    final NewPlayerActivity activity;

    PlayerSubscribeCancelListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.subscribeRequest != null) {
            activity.subscribeRequest.cancel();
            activity.showToast(activity.getString(R.string.operation_cancened));
        }
    }
}
