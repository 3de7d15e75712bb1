/*
 * Opens RankDetailActivity for the tapped total rank, passing its rid, name, banner and update
 * time as extras.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TotalRankClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    TotalRankClickListener(RankActivity rankactivity) {
        activity = rankactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        // The click position indexes topItems directly, so list rows must match that list one to
        // one, with no header row.
        intent.putExtra("rid", ((RankItem)activity.topItems.get(i)).rid);
        intent.putExtra("title", ((RankItem)activity.topItems.get(i)).rankName);
        intent.putExtra("banner", ((RankItem)activity.topItems.get(i)).banner);
        intent.putExtra("time", ((RankItem)activity.topItems.get(i)).updatedAt);
        // This path sends isboke as false; ChoiceRankClickListener sends true to the same screen.
        intent.putExtra("isboke", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(activity, RankDetailActivity.class);
        activity.startActivity(intent);
    }
}
