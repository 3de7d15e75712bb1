/*
 * Runnable that shows a share-succeeded toast using the application context instead of the
 * activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

class VoiceStoryShareSuccessTask implements Runnable {

	final VoiceStoryActivity activity;

	VoiceStoryShareSuccessTask(VoiceStoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity.getApplicationContext(), "分享成功");
	}
}
