/*
 * Click handler for the ranking entry. It records a home recommendation click under the fixed
 * ranking label, then opens the rank screen through Navigator using the owner's activity.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.Navigator;

class RankClickListener implements View.OnClickListener {
	final NewMainAdapter owner;
	
	RankClickListener(NewMainAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.recordHomeRecommendClick(owner.activity,"排行");
        Navigator.openRank(owner.activity);
	}
	
}
