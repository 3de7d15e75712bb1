/*
 * Handles message 0, the message ListenHistoryDeleteThread sends to the fragment's handler after
 * deleting history. It leaves edit mode, clears the selection, closes the dialog, reloads the list
 * and broadcasts "invalidateListenHistory". It then resets the HistoryActivity edit buttons.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.util.FMApplication;

class ListenHistoryDeleteHandler extends Handler{
	final ListenHistoryFragment self;
	
	ListenHistoryDeleteHandler (ListenHistoryFragment listenHistoryFragment) {
		self = listenHistoryFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			self.editMode = false;
			if (self.selectedItems != null && self.selectedItems.size() > 0) {
				self.selectedItems.clear();
			}
			if (self.progressDialog != null && self.progressDialog.isShowing()) {
				self.progressDialog.dismiss();
			}
			// Reloading and the toast happen only while the fragment is attached. The broadcast
			// below is sent either way.
			if (self.getActivity() != null) {
				self.loadHistory();
				self.showToast("删除成功");
			}
			Intent mIntent = new Intent();
			// 设置intent的Action属性
			mIntent.setAction("invalidateListenHistory");
			// 发送广播
			FMApplication.getInstance().sendBroadcast(mIntent);
			// The buttons belong to the hosting activity, so they are skipped once the fragment is
			// detached. The cast needs the host to be a HistoryActivity.
			if (self.getActivity() == null) {
				break;
			}
			((HistoryActivity) self.getActivity()).getEditButton().setVisibility(View.VISIBLE);
			((HistoryActivity) self.getActivity()).getSelectButton().setVisibility(View.GONE);
			((HistoryActivity) self.getActivity()).getCancelButton().setVisibility(View.GONE);
			((HistoryActivity) self.getActivity()).getSelectButton().setText("全选");
			break;
		default:
			break;
		}
	}
}
