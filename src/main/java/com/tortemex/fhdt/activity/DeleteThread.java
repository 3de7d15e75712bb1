/*
 * Runs the activity's deleteItems on its selected items in a background thread, started by
 * DownloadedDeleteListener.
 */
package com.tortemex.fhdt.activity;

class DeleteThread extends Thread {
    final DownloadedDeleteListener listener;

    DeleteThread(DownloadedDeleteListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.activity.deleteItems(listener.activity.selectedItems);
    }
}
