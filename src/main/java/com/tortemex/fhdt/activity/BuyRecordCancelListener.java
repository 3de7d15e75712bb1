/*
 * Runs when a dialog on the purchase-record screen is cancelled, and aborts that screen's pending
 * request if there is one.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class BuyRecordCancelListener implements DialogInterface.OnCancelListener {

    BuyRecordCancelListener(BuyRecordActivity baseActivity) {
        this.buyRecordActivity = baseActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no pending request nothing happens; otherwise the request is cancelled, a toast
        // says so, and the list state is refreshed.
        if (buyRecordActivity.request != null) {
            buyRecordActivity.request.cancel();
            this.buyRecordActivity.showToast(this.buyRecordActivity.getString(R.string.operation_cancened));
            buyRecordActivity.updateListState();
        }
    }


    final BuyRecordActivity buyRecordActivity;
}
