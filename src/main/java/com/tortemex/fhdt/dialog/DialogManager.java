/*
 * Keeps one AlertDialog at a time in a lazily created singleton. createDialog first dismisses any
 * showing dialog, then builds and stores the new one without showing it, so callers fetch it with
 * getDialog and call show themselves. Cancelling goes either to the caller's own listener or to
 * DialogCancelListener, which routes back to dismissDialog.
 */
package com.tortemex.fhdt.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.fhdt.util.Logger;

public class DialogManager {
	private static DialogManager instance;

	private AlertDialog dialog;
	
	static String DIALOG_TAG = "FMDialogManager";

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		if (instance == null) {
			synchronized (DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	/* 释放当前正在显示的dialog */
	public void dismissDialog() {
		Logger.log(DIALOG_TAG, "releaseDialog");
		// Only a showing dialog is dismissed and forgotten. One that was built but never shown
		// keeps its reference until the next createDialog replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 创建AlertDialog
	 * 
	 * @param context
	 * @param contentView
	 * @param dialogTitle
	 * @param dialogMsg
	 * @param confirmBtn
	 * @param cancelBtn
	 * @param positiveListener
	 * @param negativeListener
	 * @param cancelListener
	 */
	public void createDialog(Context context, View contentView,
			String dialogTitle, String dialogMsg, String confirmBtn,
			String cancelBtn, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnCancelListener cancelListener) {
		Logger.log(DIALOG_TAG, "createOneButtonDialog");
		/* 释放之前的dialog */
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		if (contentView != null) {
			builder.setView(contentView);
		}
		// TextUtils.isEmpty is true for both null and "", so an empty message or button label
		// leaves that part out of the dialog. A button's listener is attached only when its label
		// is present.
		if (!TextUtils.isEmpty(dialogMsg)) {
			builder.setMessage(dialogMsg);
		}
		if (!TextUtils.isEmpty(confirmBtn)) {
			builder.setPositiveButton(confirmBtn, positiveListener);
		}
		if (!TextUtils.isEmpty(cancelBtn)) {
			builder.setNegativeButton(cancelBtn, negativeListener);
		}
		if (null == cancelListener) {
			builder.setOnCancelListener(new DialogCancelListener(this));
		} else {
			builder.setOnCancelListener(cancelListener);
		}
		dialog = builder.create();
	}

}
