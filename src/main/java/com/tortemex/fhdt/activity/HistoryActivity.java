/*
 * Hosts the listened-history list fragment under a custom action bar whose edit, select and cancel
 * buttons all send their clicks to that fragment. onCreate builds the bar first, then adds or
 * recovers the fragment, and only then wires the buttons, because they need the fragment instance.
 * For its whole lifetime the activity is registered with the activity registry, and it reports
 * resume and pause to the analytics agent.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.ListenHistoryFragment;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

/**
 * 听过文件界面
 */
public class HistoryActivity extends PlayerBaseActivity {

    private TextView editView;

    private TextView selectView;

    private TextView cancelView;

    private RelativeLayout actionBarArea;

    private ListenHistoryFragment historyFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        // 16 is DISPLAY_SHOW_CUSTOM and the mask 31 covers the five display flags 1, 2, 4, 8 and
        // 16, so home, logo, up and title are all switched off and only the custom view is shown.
        actionBar.setDisplayOptions(16, 31);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(
                R.layout.view_actionbar_history, null);
        actionBarArea = (RelativeLayout) mCustomView.findViewById(R.id.area);
        editView = (TextView) mCustomView.findViewById(R.id.edit);
        selectView = (TextView) mCustomView.findViewById(R.id.select);
        cancelView = (TextView) mCustomView.findViewById(R.id.cancel);
        // A click anywhere on the bar area goes to the back listener; the three text buttons get
        // their own listeners at the end of onCreate.
        actionBarArea.setOnClickListener(new HistoryBackClickListener(this));

        actionBar.setCustomView(mCustomView);
        setContentView(R.layout.fragment_container);
        // The tag "history" used when adding is the same tag the else branch looks up after
        // recreation, so the two must stay equal.
        if (savedInstanceState == null) {
            // Has never created the fragment, so we do it now.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            historyFragment = new ListenHistoryFragment();
            transaction.add(R.id.container, historyFragment, "history");
            transaction.commit();
        } else {
            // The activity is being recreated; reuse the fragment that was already added.
            historyFragment = (ListenHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
        }
        // The fragment itself serves as the click listener for all three buttons, so it must
        // implement View.OnClickListener.
        editView.setOnClickListener(historyFragment);
        selectView.setOnClickListener(historyFragment);
        cancelView.setOnClickListener(historyFragment);
    }

    /**
     * Returns the edit button inflated in onCreate; it is null until onCreate has run, as are the
     * other two getters' buttons.
     */
    public TextView getEditButton() {
        return editView;
    }

    public TextView getSelectButton() {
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        ActivityRegistry.getInstance().unregister(this);
    }
}
