/*
 * Runnable that shows a fixed share-success toast through the application context; it reads
 * nothing else from the activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

// display share success notification
class ShareSuccessToast implements Runnable{
	final NewPlayerActivity activity;
	
	ShareSuccessToast(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ToastUtil.show(
				activity.getApplicationContext(), 
				"分享成功");
	}

}
