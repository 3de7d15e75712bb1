/*
 * Caches one rank row's logo, name and info views; both rank adapters use it.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RankViewHolder {
    ImageView logo;
    TextView info;
    TextView name;
    final RankActivity activity;

    RankViewHolder(RankActivity rankactivity) {
        activity = rankactivity;
    }
}
