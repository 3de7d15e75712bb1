/*
 * Ranking screen that lays out two non-scrolling lists, one with TotalRankAdapter and one with
 * ChoiceRankAdapter, each with its own click listener. onCreate builds the image loader and PNG
 * display options, then the lists, and finally sends a single rank list request whose results
 * reach the activity through the response and error listener fields. onDestroy cancels requests by
 * the same tag and empties both item lists.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 排行榜
 */
public class RankActivity extends PlayerBaseActivity {
    ImageLoader imageLoader4;
    DisplayOptions imageOptions3;
    NoScrollListView topList;
    TotalRankAdapter topAdapter;
    /**
     * Items for the top list; onDestroy sets it to null, so nothing may read it after the activity
     * is destroyed.
     */
    List topItems = new ArrayList();
    NoScrollListView bottomList;
    ChoiceRankAdapter bottomAdapter;
    List bottomItems = new ArrayList();
    /**
     * Both listeners are built when the object is constructed, so they exist before onCreate sends
     * the request.
     */
    com.android.volley.Response.Listener<String> responseListener = new RankResponseListener(this);
    com.android.volley.Response.ErrorListener errorListener = new RankErrorListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        imageLoader4 = new ImageLoader(this);
        imageOptions3 = new DisplayOptions();
        // Images shown through these options use PNG as their compress format.
        imageOptions3.compressFormat = Bitmap.CompressFormat.PNG;
        ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_ranking));
        setContentView(R.layout.activity_rank);

        topList = (NoScrollListView) findViewById(R.id.listView1);
        topAdapter = new TotalRankAdapter(this, this);
        topList.setOnItemClickListener(new TotalRankClickListener(this));

        bottomList = (NoScrollListView) findViewById(R.id.listView2);
        bottomAdapter = new ChoiceRankAdapter(this, this);
        bottomList.setOnItemClickListener(new ChoiceRankClickListener(this));

        // Tagged with this class's simple name, which onDestroy uses to cancel pending requests.
        ApiRequests.getRankList(responseListener, errorListener, RankActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        FMApplication.getInstance().cancelPendingRequests(
                RankActivity.class.getSimpleName());
        topItems.clear();
        topItems = null;
        // Like topItems, bottomItems is null from here on, so later callbacks must not use it.
        bottomItems.clear();
        bottomItems = null;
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
