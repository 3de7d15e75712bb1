/*
 * Runs on the handler's thread to report the outcome of deleting downloaded programs back to the
 * fragment. Message code 0 means no SD card, 1 means the deletion succeeded and 2 means it failed.
 * Each code closes the progress dialog if it is showing.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.util.FMApplication;

import mh.lx.listening.R;

class DownloadedProgramHandler extends Handler{
	final DownloadedProgramFragment self;
	
	DownloadedProgramHandler(DownloadedProgramFragment downloadedProgramFragment) {
		self = downloadedProgramFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// sdcard不存在
			if (self.progressDialog != null && self.progressDialog.isShowing()) {
				self.progressDialog.dismiss();
			}
			if (self.isAdded()) {
				self.showToast(self.getString(R.string.SDCARD_NOT_FOUND));
			}
			break;
		case 1:// 删除成功
			// On success the fragment leaves edit mode and drops its selection before reload(), so
			// the reloaded list is drawn with no edit controls.
			self.editMode = false;
			if (self.selectedPrograms != null && self.selectedPrograms.size() > 0) {
				self.selectedPrograms.clear();
			}
			if (self.progressDialog != null && self.progressDialog.isShowing()) {
				self.progressDialog.dismiss();
			}
			self.reload();
			// This raises the static flag on DownloadedPagerFragment and then broadcasts
			// "downloaded_num" through the application context, so receivers outside this fragment
			// are told too.
			DownloadedPagerFragment.audioReloadPending = true;
			self.showToast("删除成功");
			Intent mIntent = new Intent();
			// 设置intent的Action属性
			mIntent.setAction("downloaded_num");
			// 发送广播
			FMApplication.getInstance().sendBroadcast(mIntent);
			break;
		case 2:// 删除失败
			if (self.progressDialog != null && self.progressDialog.isShowing()) {
				self.progressDialog.dismiss();
			}
			self.showToast("删除失败");
			break;
		default:
			break;
		}
	}
}
