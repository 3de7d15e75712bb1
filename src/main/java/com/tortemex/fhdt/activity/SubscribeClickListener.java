/*
 * Toggles a program's subscription. The button's tagged ProgramItem is sent to the activity's
 * handler with what 0 when it is currently subscribed, and with what 1 otherwise.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
    final ProgramListAdapter adapter;

    SubscribeClickListener(ProgramListAdapter programlistadapter) {
        adapter = programlistadapter;
    }

    public void onClick(View view) {
        // ProgramListAdapter sets this tag on every bind, so it always refers to the row's current
        // item.
        ProgramItem pi = (ProgramItem) view.getTag();
        if (adapter.activity.listenerManager.resolveFavorite(pi.programId, pi.isSubscribed) == 1) {
            adapter.activity.handler.obtainMessage(0, pi).sendToTarget();
            return;
        }
        adapter.activity.handler.obtainMessage(1, pi).sendToTarget();
    }
}
