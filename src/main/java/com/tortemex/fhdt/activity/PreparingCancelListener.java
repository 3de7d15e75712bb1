/*
 * When the dialog it listens to is cancelled, asks the player service to stop preparing and shows
 * a confirmation toast. Without a service nothing happens. An exception from the call is only
 * logged, and no toast is shown.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

class PreparingCancelListener implements DialogInterface.OnCancelListener {
    final NewPlayerActivity activity;

    PreparingCancelListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.playerService != null) {
            try {
                activity.playerService.cancelPreparing();
                activity.showToast(activity.getString(R.string.preparing_canceled));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
