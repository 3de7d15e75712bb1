/*
 * Runnable that shows a share-cancelled toast using the application context instead of the
 * activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class SubjectShareCancelTask implements Runnable {

	final SubjectDetailActivity activity;

	SubjectShareCancelTask(SubjectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity.getApplicationContext(), "分享已取消");
	}
}
