/*
 * Caches the child views of one program row so ProgramListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.tortemex.fhdt.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ProgramViewHolder {
    TextView index;
    TextView info;
    ImageView logo;
    TextView name;
    ImageView fav;
    final RankDetailActivity activity;

    ProgramViewHolder(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }
}
