/*
 * Worker thread that passes the fragment's selectedItems, as they are when run starts, to
 * deleteItems, so the deletion runs off the thread that starts it.
 */
package com.tortemex.fhdt.fragment;

/**
 * 在后台删除选中的已下载单集
 */
class DeleteItemsTask extends Thread {
	final DownloadedAudioFragment self;

	DeleteItemsTask(DownloadedAudioFragment downloadedAudioFragment) {
		self = downloadedAudioFragment;
	}

	@Override
	public void run() {
		self.deleteItems(self.selectedItems);
	}
}
