/*
 * Confirms deleting downloads in progress from a dialog. It first sends DownloadService an
 * ACTION_DELETE_DOWNLOADS intent carrying the activity's selected items. It then starts a
 * DeleteTask on the list given at construction, which removes the database rows and files.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.download.DownloadConstants;

import java.io.Serializable;
import java.util.List;

class DeleteDownloadingListener implements DialogInterface.OnClickListener {
    final DownloadingActivity activity;
    final List list;

    DeleteDownloadingListener(DownloadingActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent localIntent = new Intent(activity, DownloadService.class);
        localIntent.putExtra("download_list", (Serializable) activity.selectedItems);
        localIntent.setAction(DownloadConstants.ACTION_DELETE_DOWNLOADS);
        activity.startService(localIntent);
        new DeleteTask(activity).execute(new List[]{list});
    }
}
