/*
 * Deletes the fragment's selected listen-history items through AudioDao on a background thread,
 * then posts message 0 to the fragment's handler.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.db.AudioDao;

class ListenHistoryDeleteThread extends Thread{
	final ListenHistoryFragment self;

	ListenHistoryDeleteThread(ListenHistoryFragment listenHistoryFragment) {
		self = listenHistoryFragment;
	}
	
	@Override
	public void run() {
		AudioDao.getInstance().deleteListenHistory(self.selectedItems);
		self.handler.sendEmptyMessage(0);
	}
}
