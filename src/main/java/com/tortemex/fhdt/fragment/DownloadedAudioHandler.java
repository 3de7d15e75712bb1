/*
 * Turns deletion result codes into UI changes on the looper of the thread that created it. Every
 * known code first dismisses the progress dialog if it is showing. Code 1 leaves edit mode, clears
 * the selection, reloads the list and toasts success. It then broadcasts "downloaded_num" through
 * the application, which DownloadedNumReceiver answers with a reload. Other values are ignored.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.util.FMApplication;

import mh.lx.listening.R;

/**
 * 已下载单集删除结果：0 存储卡不存在，1 删除成功，2 删除失败
 */
class DownloadedAudioHandler extends Handler {
	final DownloadedAudioFragment self;

	DownloadedAudioHandler(DownloadedAudioFragment downloadedAudioFragment) {
		self = downloadedAudioFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// sdcard不存在
			if (self.deleteProgressDialog != null && self.deleteProgressDialog.isShowing()) {
				self.deleteProgressDialog.dismiss();
			}
			// getString needs the fragment attached to an activity, so the toast is skipped once
			// it is detached.
			if (self.isAdded()) {
				self.showToast(self.getString(R.string.SDCARD_NOT_FOUND));
			}
			break;
		case 1:// 删除成功
			self.editMode = false;
			if (self.selectedItems != null && self.selectedItems.size() > 0) {
				self.selectedItems.clear();
			}
			if (self.deleteProgressDialog != null && self.deleteProgressDialog.isShowing()) {
				self.deleteProgressDialog.dismiss();
			}
			self.reloadItems();
			self.showToast("删除成功");
			// Sent through the application context, so receivers registered for "downloaded_num"
			// hear it regardless of which page registered them.
			Intent mIntent = new Intent();
			mIntent.setAction("downloaded_num");
			FMApplication.getInstance().sendBroadcast(mIntent);
			break;
		case 2:// 删除失败
			if (self.deleteProgressDialog != null && self.deleteProgressDialog.isShowing()) {
				self.deleteProgressDialog.dismiss();
			}
			self.showToast("删除失败");
			break;
		default:
			break;
		}
	}
}
