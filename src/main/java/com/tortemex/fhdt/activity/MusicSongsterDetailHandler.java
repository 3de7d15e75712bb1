/*
 * Opens the player on the activity's songs list at the position carried by a message with what
 * 10086. Other messages are ignored, and false is returned so the Handler still sees them.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

class MusicSongsterDetailHandler implements Handler.Callback {

	final MusicSongsterDetailActivity activity;

	MusicSongsterDetailHandler(final MusicSongsterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case 10086:
				int position = (int) msg.obj;
				this.activity.openPlayer(this.activity.songs, position, "musicsongsterdetail", this.activity.category, this.activity.subcategory);
				break;
			default:
				break;
		}

		return false;
	}

}
