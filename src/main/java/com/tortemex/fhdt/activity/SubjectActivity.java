/*
 * Hosts a SubjectFragment in a plain container under an action bar titled for subjects. The
 * activity registers with ActivityRegistry while it is alive and reports resume and pause to Umeng
 * analytics.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tortemex.fhdt.fragment.SubjectFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

public class SubjectActivity extends PlayerBaseActivity{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        ActionBarHelper.setupActionBar(this,getString(R.string.title_activity_subject));
        setContentView(R.layout.fragment_container);

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            transaction.add(R.id.container, new SubjectFragment());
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
