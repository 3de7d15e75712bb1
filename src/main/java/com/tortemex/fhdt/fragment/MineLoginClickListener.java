/*
 * Records a "登录" click event for the "my FM" page and opens the login screen from the fragment's
 * activity.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.Navigator;

class MineLoginClickListener implements View.OnClickListener{
	final MineFragment self;
	
	MineLoginClickListener(MineFragment mineFragment) {
		self = mineFragment;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsEvents.recordMyFMClick(self.getActivity(), "登录");
		Navigator.openLogin(self.getActivity());
	}
}
