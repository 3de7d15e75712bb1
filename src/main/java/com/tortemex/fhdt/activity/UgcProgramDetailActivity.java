/*
 * Hosts a UgcProgramDetailFragment under a custom action bar with edit, select and cancel views,
 * and all three views use the fragment as their click listener. The program id and name come from
 * the intent extras. The fragment is created once and found again by tag after a recreation, so
 * detailFragment is set before the listeners are attached. The three public getters hand those
 * action bar views out to callers.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.UgcProgramDetailFragment;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

public class UgcProgramDetailActivity extends PlayerBaseActivity {
	private UgcProgramDetailFragment detailFragment;
	private RelativeLayout areaView;
	private TextView editView;
	private TextView selectView;
	private TextView cancelView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.fragment_container);
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		// show only the custom view
		actionBar.setDisplayOptions(16, 31);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// Inflated without a parent, then installed with setCustomView once the back listener is
		// set.
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_user_upload, null);
		areaView = (RelativeLayout) actionBarView
				.findViewById(R.id.area);
		editView = (TextView) actionBarView
				.findViewById(R.id.edit);
		selectView = (TextView) actionBarView
				.findViewById(R.id.select);
		cancelView = (TextView) actionBarView
				.findViewById(R.id.cancel);
		areaView.setOnClickListener(new UgcDetailBackListener(this));
		actionBar.setCustomView(actionBarView);

		// The fragment must be found by the same tag it was added with; otherwise detailFragment
		// would be null after a recreation and the three views would be given a null listener.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			detailFragment = UgcProgramDetailFragment
					.newInstance(getIntent().getIntExtra("programid", 0),getIntent().getStringExtra("programname"));
			transaction.add(R.id.container, detailFragment,
					"ugc_program_detail");
			transaction.commit();
		} else {
			detailFragment = (UgcProgramDetailFragment) getSupportFragmentManager()
					.findFragmentByTag(
							"ugc_program_detail");
		}
		editView.setOnClickListener(detailFragment);
		selectView.setOnClickListener(detailFragment);
		cancelView.setOnClickListener(detailFragment);

		
	}

	/**
	 * Each getter returns one of the action bar views set in onCreate; all three return null
	 * before onCreate runs.
	 */
	public TextView getEditButton() {
		return editView;
	}

	public TextView getSelectAllButton() {
		return selectView;
	}

	public TextView getCancelButton() {
		return cancelView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
    protected void onDestroy(){
    	super.onDestroy();
    	ActivityRegistry.getInstance().unregister(this);
    }
}
