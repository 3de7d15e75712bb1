/*
 * Holds the same four view slots as the item holder (icon, title, subtitle and time) with the
 * owning player activity.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @fileName : NewPlayerViewHolder.java
 */

class NewPlayerViewHolder {
	final NewPlayerActivity activity;
	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;

	NewPlayerViewHolder(NewPlayerActivity activity) {
		this.activity = activity;
	}
}
