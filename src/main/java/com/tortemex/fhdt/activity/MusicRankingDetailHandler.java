/*
 * Opens the player on the songs list at the position carried by a message with what 10086. Other
 * messages are ignored, and returning false leaves them to the Handler.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

class MusicRankingDetailHandler implements Handler.Callback {

	final MusicRankingDetailActivity activity;

	MusicRankingDetailHandler(final MusicRankingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case 10086:
				int position = (int) msg.obj;
				this.activity.openPlayer(this.activity.songs, position, "musicranking", this.activity.category, this.activity.subcategory);
				break;
			default:
				break;
		}

		return false;
	}

}
