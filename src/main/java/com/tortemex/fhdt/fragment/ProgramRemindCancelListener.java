/*
 * Dialog cancel listener that cancels the pending list request and toasts that the operation was
 * cancelled; when no request is stored it does nothing.
 */
package com.tortemex.fhdt.fragment;

import android.content.DialogInterface;

import mh.lx.listening.R;

class ProgramRemindCancelListener implements DialogInterface.OnCancelListener {

	final ProgramRemindFragment fragment;

	ProgramRemindCancelListener(ProgramRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.listRequest != null) {
			fragment.listRequest.cancel();
			fragment.showToast(fragment.getString(R.string.operation_cancened));
		}
	}
}
