/*
 * Click handler bound to one storage path. It saves that path as the current one in SettingsPrefs,
 * then has the activity reload its storage info and refresh its storage views, in that order.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.download.StoragePaths;

class StorageConfigureClickListener implements View.OnClickListener {

    final StorageConfigureActivity activity;
    final String storagePath;

    StorageConfigureClickListener(StorageConfigureActivity activity, String storagePath) {
        this.activity = activity;
        this.storagePath = storagePath;
    }

    @Override
    public void onClick(View v) {
        SettingsPrefs.getInstance().putString(StoragePaths.currentPathKey, storagePath);
        activity.loadStorageInfo();
        activity.refreshStorageViews();
    }
}
