/*
 * Worker thread that deletes the selected items, then sends message 0 to the fragment's handler.
 */
package com.tortemex.fhdt.fragment;

/**
 * 删除选中的条目（deleteSelectedItems），完成后通知界面刷新
 */
class DeleteTask extends Thread {
	final AudioListFragment self;

	DeleteTask(AudioListFragment audioListFragment) {
		self = audioListFragment;
	}

	@Override
	public void run() {
		self.deleteSelectedItems();
		// Sent only after deleteSelectedItems returns, so the handler acts on the finished
		// deletion.
		self.handler.sendEmptyMessage(0);
	}
}
