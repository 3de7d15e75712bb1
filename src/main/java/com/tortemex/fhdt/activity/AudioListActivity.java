/*
 * Base screen for audio lists: a subclass supplies the title and the list fragment, and onCreate
 * puts them into a custom action bar and the fragment container. The fragment receives the clicks
 * of the edit, select and cancel buttons, and the getters let other code reach those buttons.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.AudioListFragment;
import com.tortemex.fhdt.util.ActivityRegistry;

import mh.lx.listening.R;

public abstract class AudioListActivity extends PlayerBaseActivity {

	private RelativeLayout actionBarArea;

	private TextView editButton;

	private TextView selectButton;

	private TextView cancelButton;

	private AudioListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		// Created before the buttons are wired, because the fragment is their click listener.
		listFragment = createListFragment();
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		// 16 is ActionBar.DISPLAY_SHOW_CUSTOM and 31 masks all five display flags, so only the
		// custom view stays on.
		actionBar.setDisplayOptions(16, 31);
		actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionBarView = inflater.inflate(R.layout.view_actionbar_history,
				null);
		actionBarArea = (RelativeLayout) actionBarView.findViewById(R.id.area);
		editButton = (TextView) actionBarView.findViewById(R.id.edit);
		selectButton = (TextView) actionBarView.findViewById(R.id.select);
		cancelButton = (TextView) actionBarView.findViewById(R.id.cancel);
		editButton.setOnClickListener(listFragment);
		selectButton.setOnClickListener(listFragment);
		cancelButton.setOnClickListener(listFragment);
		// Taps on the bar area outside the buttons go to AudioListCloseClickListener.
		actionBarArea.setOnClickListener(new AudioListCloseClickListener(this));
		TextView titleTextView = (TextView) actionBarView
				.findViewById(R.id.tv_title);
		titleTextView.setText(getTitleText());
		actionBar.setCustomView(actionBarView);
		setContentView(R.layout.fragment_container);
		// On recreation the fragment manager restores the earlier fragment, so the new one is
		// added only on first start.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.container, listFragment);
			transaction.commit();
		}

	}

	public TextView getEditButton() {
		return editButton;
	}

	public TextView getSelectButton() {
		return selectButton;
	}

	public TextView getCancelButton() {
		return cancelButton;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	protected abstract String getTitleText();

	protected abstract AudioListFragment createListFragment();

}
