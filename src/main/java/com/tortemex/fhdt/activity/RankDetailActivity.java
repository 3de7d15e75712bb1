/*
 * Ranking detail screen that shows one ranking's programs in a ListView and keeps the rows in step
 * with favorite changes. onCreate reads the title, banner, time, rid and isboke extras, registers
 * with ProgramManager as a FavoriteListener, builds the adapter and requests the detail list for
 * the given rid. onDestroy unregisters the listener and clears and nulls items, and
 * onFavoriteChanged checks items for null before redrawing.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteListener;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 排行榜详细
 */
@SuppressLint("HandlerLeak")
public class RankDetailActivity extends PlayerBaseActivity implements FavoriteListener {
    ImageLoader imageLoader5;
    private DisplayOptions imageOptions;
    ProgramManager listenerManager;
    String banner;
    String time;
    ListView listView;
    ProgramListAdapter adapter;
    List items = new ArrayList();
    com.android.volley.Response.Listener<String> responseListener = new ProgramListResponseListener(this);
    com.android.volley.Response.ErrorListener errorListener = new RankDetailErrorListener(this);
    com.android.volley.Response.ErrorListener errorListener2 = new RankDetailToastErrorListener(this);
    Handler handler = new SubscribeHandler(this);
    /**
     * Read from the isboke extra, false when absent, and passed to the adapter.
     */
    private boolean isBoke;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        // Paired with the removal in onDestroy; without that removal, ProgramManager would keep
        // calling back into a destroyed activity.
        ProgramManager.getInstance().addFavoriteListener(this);// 注册更改监收器
        imageLoader5 = new ImageLoader(this);
        imageOptions = new DisplayOptions();
        // Banner size comes from dimension resources, truncated to whole pixels by the int cast.
        imageOptions.width = (int) getResources().getDimension(R.dimen.rank_banner_width);
        imageOptions.height = (int) getResources().getDimension(R.dimen.rank_banner_height);

        this.listenerManager = ProgramManager.getInstance();
        ActionBarHelper.setupActionBar(this, getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_rank_detail);
        banner = getIntent().getStringExtra("banner");
        time = getIntent().getStringExtra("time");
        isBoke = getIntent().getBooleanExtra("isboke", false);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ProgramListAdapter(this, this, isBoke);
        listView.setOnItemClickListener(new ProgramItemClickListener(this));
        // The rid extra selects which ranking is fetched.
        ApiRequests.getRankDetailList(responseListener, errorListener,
                getIntent().getStringExtra("rid"), RankDetailActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgramManager.getInstance().removeFavoriteListener(this);// 销毁收听器
        ActivityRegistry.getInstance().unregister(this);
        FMApplication.getInstance().cancelPendingRequests(
                RankDetailActivity.class.getSimpleName());
        // Both references are dropped after unregistering, so no later call may use
        // listenerManager or items.
        listenerManager = null;
        items.clear();
        items = null;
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
    public void onFavoriteChanged(int pdId, int favStatus) {
        // items is null once onDestroy has run, so a late notification does not redraw a destroyed
        // list; the changed id and status are ignored and the whole list is redrawn.
        if (items != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
