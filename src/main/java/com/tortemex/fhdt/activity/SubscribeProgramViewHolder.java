/*
 * Plain holder of four row views (thumbnail, program name, subscriber count and subscribe button),
 * with no behavior.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SubscribeProgramViewHolder {
	ImageView thumbnail;
	TextView programName;
	TextView subscriberCount;
	ImageView subscribeButton;
}
