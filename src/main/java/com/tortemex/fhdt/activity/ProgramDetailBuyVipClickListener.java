/*
 * Dialog button handler on the program detail screen: opens PayServiceActivity with
 * FLAG_ACTIVITY_NO_USER_ACTION, then finishes the detail screen.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ProgramDetailBuyVipClickListener implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;

    ProgramDetailBuyVipClickListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PayServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
        activity.finish();
        // removeDialog drops managed dialog 1, so onCreateDialog builds it afresh next time
        // instead of reusing it.
        activity.removeDialog(1);
    }
}
