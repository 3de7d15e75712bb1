/*
 * Runs the fragment's deleteSelectedPrograms() off the main thread.
 */
package com.tortemex.fhdt.fragment;

class DownloadedProgramThread extends Thread{
	final DownloadedProgramFragment self;
	
	DownloadedProgramThread(DownloadedProgramFragment downloadedProgramFragment) {
		self = downloadedProgramFragment;
	}

	@Override
	public void run() {
		self.deleteSelectedPrograms();
	}
}
