/*
 * Click handler for the downloads entry. It records a home recommendation click with the fixed
 * download label, then opens the downloads screen from the owner's activity.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.Navigator;

class DownloadClickListener implements View.OnClickListener {
	
	final NewMainAdapter owner;
	DownloadClickListener(NewMainAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.recordHomeRecommendClick(owner.activity,"下载");
        Navigator.openDownloads(owner.activity);
	}
	
}
