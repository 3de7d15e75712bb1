/*
 * Starts deleting the selected downloaded items. With nothing selected it only shows a toast;
 * otherwise it shows the progress dialog and runs the deletion on a DeleteThread.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class DownloadedDeleteListener implements View.OnClickListener {
    final DownloadedActivity activity;

    DownloadedDeleteListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if ((this.activity.selectedItems == null) || (this.activity.selectedItems.size() == 0)) {
            this.activity.showToast("您没有选择要删除的内容");
        } else {
            if ((this.activity.progressDialog != null) && (!this.activity.progressDialog.isShowing())) {
                this.activity.progressDialog.show();
            }
            new DeleteThread(this).start();
        }
    }
}
