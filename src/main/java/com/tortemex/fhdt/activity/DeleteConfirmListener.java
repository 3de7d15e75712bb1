/*
 * Confirms deleting one downloaded item from a dialog: the activity deletes it, then rebuilds the
 * list with the current edit-mode flag, so the view stays in the same mode.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import com.tortemex.fhdt.entity.AudioItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadedActivity activity;
    final AudioItem item;

    DeleteConfirmListener(DownloadedActivity activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.deleteItem(this.item);
        this.activity.refreshList(this.activity.editMode);
    }
}
