/*
 * Handles a failed pay request by dismissing the loading dialog if it is showing and toasting the
 * network-failure message.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class PurchaseErrorListener implements Response.ErrorListener {
    /**
     * This field holds the confirm listener, not an activity; the activity is reached as
     * activity.activity.
     */
    final ProgramDetailPurchaseConfirmListener activity;

    PurchaseErrorListener(ProgramDetailPurchaseConfirmListener activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String s;
        if (activity.activity.loadingDialog != null && activity.activity.loadingDialog.isShowing()) {
            activity.activity.loadingDialog.dismiss();
        }
        s = activity.activity.getString(R.string.access_net_failed);
        activity.activity.showToast(s);

    }
}
