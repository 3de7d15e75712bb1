/*
 * On a dialog button click, opens the mobile site in a viewing app, then dismisses the dialog and
 * closes the main activity.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWebsiteClickListener implements DialogInterface.OnClickListener{
    final NewMainActivity activity;

    OpenWebsiteClickListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://mobile-site.example/m/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setFlags replaces all flags with FLAG_ACTIVITY_NO_USER_ACTION, which suppresses the
        // user-leave hint for the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);

        dialog.dismiss();
        activity.finish();
    }
}
