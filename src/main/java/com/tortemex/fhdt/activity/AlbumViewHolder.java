/*
 * Holds the cover image and name views of one album row, so SongsterAlbumAdapter can reuse a
 * recycled row without looking them up again.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	/**
	 * 专辑封面
	 */
    ImageView logo;
	/**
	 * 专辑名称
	 */
	TextView name;
    final MusicSongsterDetailActivity activity;

    AlbumViewHolder(MusicSongsterDetailActivity activity) {
        this.activity = activity;
    }
}
