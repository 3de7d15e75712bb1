/*
 * Groups the icon, title, subtitle and time views of one displayed row, plus a reference to the
 * owning player activity.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @fileName : NewPlayerItemViewHolder.java
 */

class NewPlayerItemViewHolder {
	final NewPlayerActivity activity;
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;

	NewPlayerItemViewHolder(NewPlayerActivity activity) {
		this.activity = activity;
	}
}
