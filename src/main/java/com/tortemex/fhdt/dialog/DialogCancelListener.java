/*
 * Default cancel handler that DialogManager installs when the caller passes none; cancelling the
 * dialog makes the manager dismiss it and drop its stored reference.
 */
package com.tortemex.fhdt.dialog;

import android.content.DialogInterface;

import com.tortemex.fhdt.util.Logger;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DialogManager dialogManager;

	DialogCancelListener(DialogManager mDialogManager) {
		dialogManager = mDialogManager;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.log(DialogManager.DIALOG_TAG, "onCancel");
		dialogManager.dismissDialog();
	}
}
