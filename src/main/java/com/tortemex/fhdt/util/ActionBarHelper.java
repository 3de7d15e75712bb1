/*
 * Replaces an ActionBarActivity's action bar content with a custom back-button layout that shows
 * the given title. The two methods differ only in the click handler: a BackClickListener for the
 * activity, or a listener the caller supplies.
 */
package com.tortemex.fhdt.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import mh.lx.listening.R;

/*AcitonBar属性设置*/
public class ActionBarHelper {

	public static void setupActionBar(ActionBarActivity activity, String title) {
		android.support.v7.app.ActionBar bar = activity.getSupportActionBar();
		bar.show();

		// With SHOW_CUSTOM as the only value inside a mask of five flags, the custom view is
		// turned on while home, title, logo and home-as-up are turned off.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_USE_LOGO
				| ActionBar.DISPLAY_HOME_AS_UP);
		View actionbarBack = LayoutInflater.from(activity).inflate(R.layout.view_actionbar_back, null);
		bar.setCustomView(actionbarBack);

		TextView actionbarText = (TextView) actionbarBack.findViewById(R.id.fm_action_bar_title);
		// The inflated layout must contain a TextView with id fm_action_bar_title, or this line
		// throws NullPointerException.
		actionbarText.setText(title);

		// The click target is the whole custom view, not just one icon inside it.
		actionbarBack.setOnClickListener(new BackClickListener(activity));

	}

	public static void setupActionBarWithListener(ActionBarActivity activity, String title, View.OnClickListener actionBarBackListener) {
		android.support.v7.app.ActionBar bar = activity.getSupportActionBar();
		bar.show();

		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_USE_LOGO
				| ActionBar.DISPLAY_HOME_AS_UP);
		View actionbarBack = LayoutInflater.from(activity).inflate(R.layout.view_actionbar_back, null);
		bar.setCustomView(actionbarBack);

		TextView actionbarText = (TextView) actionbarBack.findViewById(R.id.fm_action_bar_title);
		actionbarText.setText(title);
		actionbarBack.setOnClickListener(actionBarBackListener);
	}
}
