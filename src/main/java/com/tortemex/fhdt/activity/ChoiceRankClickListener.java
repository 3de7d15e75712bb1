/*
 * Opens RankDetailActivity for the tapped choice rank, passing its rid, name, banner and update
 * time as extras.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChoiceRankClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    ChoiceRankClickListener(RankActivity rankactivity) {
        activity = rankactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent();
        // The click position indexes bottomItems directly, so list rows must match that list one
        // to one, with no header row.
        intent.putExtra("rid", ((RankItem)activity.bottomItems.get(i)).rid);
        intent.putExtra("title", ((RankItem)activity.bottomItems.get(i)).rankName);
        intent.putExtra("banner", ((RankItem)activity.bottomItems.get(i)).banner);
        intent.putExtra("time", ((RankItem)activity.bottomItems.get(i)).updatedAt);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // This path sends isboke as true; TotalRankClickListener sends false to the same screen.
        intent.putExtra("isboke", true);
        intent.setClass(activity, RankDetailActivity.class);
        activity.startActivity(intent);
    }
}
