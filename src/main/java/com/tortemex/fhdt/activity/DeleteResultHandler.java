/*
 * Receives the result of deleting downloaded items and updates the screen on the handler's thread.
 * Code 0 reports that no SD card was found, code 1 reports success and code 2 reports failure.
 * Each of these codes closes the progress dialog if it is showing.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import mh.lx.listening.R;

class DeleteResultHandler extends Handler {
    final DownloadedActivity activity;

    DeleteResultHandler(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 0:
                if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                activity.showToast(this.activity.getString(R.string.SDCARD_NOT_FOUND));
                break;

            case 1:
                // After success the selection is emptied and edit mode is switched off, so the
                // list returns to normal display.
                if ((this.activity.selectedItems != null) && (this.activity.selectedItems.size() > 0)) {
                    this.activity.selectedItems.clear();
                }
                if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                activity.showToast("删除成功");
                this.activity.editMode = false;
                this.activity.setEditMode(this.activity.editMode);
                break;

            case 2:
                if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.dismiss();
                }
                // On failure the selection and edit mode stay as they were.
                activity.showToast("删除失败");
                break;
        }
    }
}
