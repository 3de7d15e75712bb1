/*
 * Handles a choice in the rate-the-app list dialog. The chosen index picks one of two review web
 * pages, which opens through an ACTION_VIEW intent started from the fragment.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppDialogListener implements android.content.DialogInterface.OnClickListener {
    final ConfigureFragment f;

    RateAppDialogListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // which is the chosen item index: 0 opens the store listing, 1 opens the second review
        // site, and any other value starts nothing.
        switch (which) {
        case 0:
            intent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=com.tortemex.fhdt&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5pZmVuZy5maGR0Il0."));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            f
                    .startActivity(intent);
            break;
        case 1:
            intent.setData(Uri
                    .parse("http://pz.91.com/comment.php?path=2012/19/5189"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            f
                    .startActivity(intent);

            break;
        default:
            break;
        }
    }
}
