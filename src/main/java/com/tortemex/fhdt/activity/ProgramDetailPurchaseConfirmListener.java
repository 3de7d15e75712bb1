/*
 * On confirming the purchase dialog, this shows the loading dialog, sends the pay request for the
 * activity's program and removes managed dialog 0.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.ApiRequests;

class ProgramDetailPurchaseConfirmListener implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;

    ProgramDetailPurchaseConfirmListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both callbacks keep this listener and reach the activity through its activity field.
        PurchaseResponseListener listener = new PurchaseResponseListener(this);
        PurchaseErrorListener errorListener = new PurchaseErrorListener(this);

        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }

        // The request is kept in detailRequest, so cancelling the request dialog can abort it.
        activity.detailRequest = ApiRequests.sendPay(0, 1, activity.program.getProgramId(), activity.program.getProgramName(), activity.program.getChargeActualFee(), 1, listener, errorListener, ProgramDetailActivity.class.getSimpleName());
        activity.removeDialog(0);
    }
}
