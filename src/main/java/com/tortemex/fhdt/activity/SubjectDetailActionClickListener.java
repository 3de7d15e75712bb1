/*
 * Click handler that closes the subject detail page through the activity's closePage, whichever
 * view was clicked.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class SubjectDetailActionClickListener implements View.OnClickListener {

    final SubjectDetailActivity activity;

    SubjectDetailActionClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePage();
    }
}
