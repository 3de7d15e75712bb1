/*
 * Handles one dialog button in DialogActivity. For the "NoNetWorkAlert" and "MobileAlert" types it
 * only finishes the activity. For any other type it opens a web page through a VIEW intent, then
 * finishes.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialogOpenSiteListener implements DialogInterface.OnClickListener {
    final DialogActivity activity;

    DialogOpenSiteListener(DialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.activity.type.equals("NoNetWorkAlert")) {
            this.activity.finish();
        } else if (this.activity.type.equals("MobileAlert")) {
            this.activity.finish();
        } else {
            Uri uri = Uri.parse("http://radio.example/m/");
            Intent localIntent = new Intent("android.intent.action.VIEW", uri);
            // FLAG_ACTIVITY_NO_USER_ACTION suppresses the user-leave hint callback on the activity
            // being left.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            this.activity.startActivity(localIntent);
            this.activity.finish();
        }
    }
}
