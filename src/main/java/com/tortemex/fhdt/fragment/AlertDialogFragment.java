/*
 * Builds an AlertDialog whose title and three button labels are string resource ids read from the
 * argument Bundle. Every button press goes through onClick to the FragmentCallback set by the
 * host.
 */
package com.tortemex.fhdt.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 带确定、取消、隐藏三个按钮的提示框，按钮结果交给FragmentCallback
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private FragmentCallback callback;

	/**
	 * The ids go into the arguments because those survive when the framework recreates the
	 * fragment. The callback field does not survive, so after recreation it stays null until
	 * setCallback is called again.
	 */
	public static AlertDialogFragment newInstance(int title, int ok, int cancel, int hide) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("ok", ok);
		args.putInt("cancel", cancel);
		args.putInt("hide", hide);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallback(FragmentCallback callback) {
		this.callback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getInt("title"))
				.setPositiveButton(args.getInt("ok"), this)
				.setNegativeButton(args.getInt("cancel"), this)
				.setNeutralButton(args.getInt("hide"), this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no callback, a press only does the dialog's built-in dismissal.
		if (callback == null) {
			return;
		}
		// Positive maps to onEnable and neutral (hide) to onDisable. Negative and any other value
		// fall to onCancel.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			callback.onEnable();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			callback.onDisable();
			break;
		default:
			callback.onCancel();
			break;
		}
	}
}
