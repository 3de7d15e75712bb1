/*
 * Redraws the detail screen's list when its broadcast arrives. A broadcast that comes before the
 * adapter exists is ignored by the null check.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgramDetailDataChangeReceiver extends BroadcastReceiver {
    final ProgramDetailActivity activity;

    ProgramDetailDataChangeReceiver(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
