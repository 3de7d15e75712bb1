/*
 * Shell for the login screen. It stays registered with ActivityRegistry until onDestroy and sets
 * the action bar title together with an IfengLoginCloseListener bound to this activity. All login
 * work is left to the hosted fragment.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;

import com.tortemex.fhdt.fragment.IfengLoginFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;

import mh.lx.listening.R;

/**
 * 帐号登录界面，承载IfengLoginFragment；登录成功时由fragment以RESULT_OK关闭本界面
 */
public class IfengLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBarWithListener(this, getString(R.string.umeng_login_ifeng), new IfengLoginCloseListener(this));
		setContentView(R.layout.activity_ifeng_login);
		// On recreation the fragment manager restores IfengLoginFragment itself, so it is added
		// only when there is no saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new IfengLoginFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}
}
