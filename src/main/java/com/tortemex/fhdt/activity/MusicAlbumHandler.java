/*
 * Handles messages for the album screen. A message with what 10086 carries a list position and
 * opens the player on the albums list there, and 10087 carries a Music whose favorite state is
 * toggled.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.FavoritesHelper;

class MusicAlbumHandler implements Handler.Callback {

	final MusicAlbumActivity activity;

	MusicAlbumHandler(final MusicAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case 10086:
				int position = (int) msg.obj;
				this.activity.openPlayer(this.activity.albums, position, "musicalbum", this.activity.category, this.activity.subcategory);
				break;
			case 10087:
				FavoritesHelper.toggleMusicFavorite((Music) msg.obj);
				break;
			default:
				break;
		}

		// Returning false lets the Handler's own handleMessage also run.
		return false;
	}

}
