/*
 * Opens the detail screen for the program in a tapped row of the rank detail list.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

class ProgramItemClickListener implements AdapterView.OnItemClickListener {
    final RankDetailActivity activity;

    ProgramItemClickListener(RankDetailActivity rankdetailactivity) {
        activity = rankdetailactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Row 0 is the banner, so program rows are offset by one: tapping row 3 opens items[2].
        // The upper bound skips positions past the item list.
        if (i != 0 && i <= activity.items.size()) {
            activity.openProgramDetail(((ProgramItem) activity.items.get(i - 1)).programId, (( ProgramItem) activity.items.get(i - 1)).channelId, (( ProgramItem) activity.items.get(i - 1)).categoryId);
        }
    }
}
