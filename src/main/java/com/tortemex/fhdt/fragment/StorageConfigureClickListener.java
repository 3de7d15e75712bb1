/*
 * Click handler on the configure screen that opens StorageConfigureActivity from the fragment.
 * FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving onUserLeaveHint for this
 * launch.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.StorageConfigureActivity;

class StorageConfigureClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    StorageConfigureClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent storageConfigureIntent = new Intent(f
                .getActivity(), StorageConfigureActivity.class);
        storageConfigureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        f.startActivity(storageConfigureIntent);
    }
}
