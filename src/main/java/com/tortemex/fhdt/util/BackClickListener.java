/*
 * Closes the given activity when the view it is attached to is clicked.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;
import android.view.View;

/**
 * ActionBar返回按钮：关闭当前界面
 */
public class BackClickListener implements View.OnClickListener {

	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
