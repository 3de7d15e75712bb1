/*
 * Registers with ActivityRegistry from onCreate to onDestroy, titles the action bar from the
 * "title" extra and puts the named fragment into R.id.container. Analytics sessions open in
 * onResume and close in onPause.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

/**
 * 承载一个没有专属界面的fragment（我的下载、设置、音乐、我的上传）：
 * extra "fragment" 为fragment的类名，"title" 为标题。
 */
public class FragmentHostActivity extends PlayerBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBar(this, getIntent().getStringExtra("title"));
		setContentView(R.layout.fragment_container);
		// Only a fresh start adds the fragment. After recreation the fragment manager restores the
		// existing one, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			// Fragment.instantiate needs a public class with a public no-argument constructor, so
			// a wrong "fragment" extra fails here at runtime.
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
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
}
