package com.tortemex.fhdt.activity;

// reloads the list and starts playback from the intent
class ReloadRunnable implements Runnable {
	final NewPlayerActivity activity;
	
	ReloadRunnable(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.initListView();
		activity.playBackTrack();
	}

}
