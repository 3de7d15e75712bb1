/*
 * Dialog cancel listener that aborts the stored delete request and toasts that the operation was
 * cancelled; with no delete request it does nothing.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import mh.lx.listening.R;

class ProgramRemindSecondCancelListener implements DialogInterface.OnCancelListener {

	final ProgramRemindFragment fragment;

	ProgramRemindSecondCancelListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.deleteRequest != null) {
			fragment.deleteRequest.cancel();
			fragment.showToast(fragment.getString(R.string.operation_cancened));
		}
	}
}
