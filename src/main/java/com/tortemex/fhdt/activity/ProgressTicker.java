/*
 * Calls updateProgress once a second on the UI handler, rescheduling itself each time until the
 * activity is destroyed.
 */
package com.tortemex.fhdt.activity;

class ProgressTicker implements Runnable {
    final NewPlayerActivity activity;

    ProgressTicker(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }
        activity.updateProgress();
        activity.uiHandler.postDelayed(this, 1000);
    }
}
