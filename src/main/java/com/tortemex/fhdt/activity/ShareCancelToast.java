/*
 * Runnable that shows a fixed share-cancelled toast using the application context rather than the
 * activity.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.ToastUtil;

// display share cancel notification
class ShareCancelToast implements Runnable{
	final NewPlayerActivity activity;
	
	ShareCancelToast(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ToastUtil.show(
				activity.getApplicationContext(), 
				"分享已取消");
	}

}
