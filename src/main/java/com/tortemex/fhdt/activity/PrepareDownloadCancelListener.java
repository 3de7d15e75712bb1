/*
 * When the loading dialog is cancelled, aborts the subject request if a subject id is set,
 * otherwise the program request, then toasts and refreshes the list. Nothing happens if the chosen
 * request is null.
 */
package com.tortemex.fhdt.activity;

import android.content.DialogInterface;

import mh.lx.listening.R;

/**
 * @fileName : PrepareDownloadCancelListener.java
 */

class PrepareDownloadCancelListener implements DialogInterface.OnCancelListener {
	
	final PrepareDownloadActivity activity;
	
	PrepareDownloadCancelListener(PrepareDownloadActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// A non-zero subject id selects the subject request; the program request is then left
		// untouched.
		if (activity.subjectId != 0) {
			if (activity.subjectRequest != null) {
				activity.subjectRequest.cancel();
				activity.showToast(activity.getString(R.string.operation_cancened));
				activity.updateListView();
			}
		} else {
			if (activity.programRequest != null) {
				activity.programRequest.cancel();
				activity.showToast(activity.getString(R.string.operation_cancened));
				activity.updateListView();
			}
		}
	}

}
