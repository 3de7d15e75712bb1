/*
 * Shows a ProgramRemindFragment built from the "programList" extra of the starting intent, under
 * an action bar titled for subscriptions. The activity registers with ActivityRegistry while it is
 * alive and reports resume and pause to Umeng analytics.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.fragment.ProgramRemindFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import mh.lx.listening.R;

public class SubscribeActivity extends PlayerBaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        ActionBarHelper.setupActionBar(this,getString(R.string.title_activity_subscribe));
        setContentView(R.layout.fragment_container);
        Intent intent=getIntent();
        // Read on every creation but used only when the fragment is first added; a missing extra
        // reaches newInstance as null.
        Serializable serial=intent.getSerializableExtra("programList");
        
        // After a recreation the fragment manager restores the fragment, so the transaction runs
        // only on first creation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container,ProgramRemindFragment.newInstance(serial));
            transaction.commit();
        }
    }
    
    @Override
    protected void onDestroy(){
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
