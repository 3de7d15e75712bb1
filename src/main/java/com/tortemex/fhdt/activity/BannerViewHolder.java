/*
 * Holds the logo and update-time views of the banner row that ProgramListAdapter builds for row 0.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BannerViewHolder {
    ImageView logo;
    TextView time;
    final RankDetailActivity activity;

    BannerViewHolder(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }
}
