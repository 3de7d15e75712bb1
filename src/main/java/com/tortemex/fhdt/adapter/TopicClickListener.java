/*
 * Click handler for the topic entry. It records a home recommendation click under the fixed topic
 * label, then opens the topic screen through Navigator using the owner's activity.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.Navigator;

class TopicClickListener implements View.OnClickListener {
	
	final NewMainAdapter owner;
	TopicClickListener(NewMainAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.recordHomeRecommendClick(owner.activity,"专题");
        Navigator.openTopic(owner.activity);
	}
	
}
