/*
 * Groups the icon, play icon, title and subtitle views of one displayed row, plus a reference to
 * the owning player activity.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @fileName : NewPlayerAltViewHolder.java
 */

class NewPlayerAltViewHolder {
	final NewPlayerActivity activity;
	ImageView icon;
	ImageView playIcon;
	TextView titleView;
	TextView subtitleView;

	NewPlayerAltViewHolder(NewPlayerActivity activity) {
		this.activity = activity;
	}
}
