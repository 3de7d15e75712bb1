/*
 * Any button press removes managed dialog 1, so it is rebuilt the next time it is shown, and then
 * shows dialog 0 in its place.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

class ProgramDetailRedrawClickListener implements DialogInterface.OnClickListener {
    final ProgramDetailActivity activity;

    ProgramDetailRedrawClickListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1);
        activity.showDialog(0);
    }
}
