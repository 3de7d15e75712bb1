/*
 * Shows one ranking's songs in a paged list titled with the ranking name, requesting them with the
 * "category" list type and the ranking id. requestMode records whether a request is a first load,
 * a refresh or a load-more. refreshList uses that mode together with totalCount to finish the
 * right loading state and to decide whether more pages exist. Tapping a song opens the player over
 * the whole list, starting at that song.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 排行榜详细界面
 */
public class MusicRankingDetailActivity extends PlayerBaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnGetMoreListener {
    private RefreshAndGetMoreListView listView;
    ProgressDialog progressDialog;
    /**
     * Read from the "rankId" extra, defaulting to 0; MusicCategoryActivity sends the tapped
     * category's id under this key.
     */
    private int rankId;
    private String rankName;
    /**
     * refreshList compares the song count with this total to decide whether more pages remain.
     */
    int totalCount;
    ArrayList songs;
    private MusicListAdapter adapter;
    com.tortemex.fhdt.util.FormPostRequest rankingRequest;
    String category;
    String subcategory;
    /**
     * 1-based page number; onRefresh resets it to 1 and onGetMore increments it before requesting.
     */
    int page = 1;
    /**
     * One of "get", "refresh" or "getMore"; it starts as "get" for the first load.
     */
    String requestMode = "get";
    /**
     * Created during field initialisation, before onCreate, so the adapter in initFromIntent
     * receives a live handler; onDestroy clears it and drops it.
     */
    private Handler messageHandler = new Handler(new MusicRankingDetailHandler(this));

    public MusicRankingDetailActivity() {
        songs = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_music_ranking_detail);
        // initFromIntent must come first because it creates the dialog and adapter that
        // requestSongs and the responses rely on.
        initFromIntent();
        requestSongs();
    }


    /**
     * 读取传入参数并初始化界面
     */
    private void initFromIntent() {
        rankId = getIntent().getIntExtra("rankId", 0);
        rankName = getIntent().getStringExtra("rankName");
        category = getIntent().getStringExtra("category");
        subcategory = getIntent().getStringExtra("subcategory");
        ActionBarHelper.setupActionBar(this, rankName);
        listView = (RefreshAndGetMoreListView) this.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        adapter = new MusicListAdapter(songs, getClass().getName(), messageHandler, AudioDao.getInstance());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog
                .setOnCancelListener(new MusicRankingDetailCancelListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same simple-class-name tag that requestSongs passes to getSongList.
        FMApplication.getInstance().cancelPendingRequests(MusicRankingDetailActivity.class.getSimpleName());
        // Queued messages are removed before the handler is dropped, so none reach the destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        ActivityRegistry.getInstance().unregister(this);
    }

    /**
     * 请求排行榜歌曲列表
     */
    private void requestSongs() {
        MusicRankingDetailErrorListener errorListener = new MusicRankingDetailErrorListener(this);
        MusicRankingDetailResponseListener responseListener = new MusicRankingDetailResponseListener(this);
        // Only a first load shows the blocking dialog; refresh and load-more requests run without
        // it.
        if (requestMode.equals("get") && progressDialog != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Ranking songs are requested with the "category" list type, keyed by rankId and the
        // current page.
        rankingRequest = ApiRequests.getSongList("category", rankId, page,
                responseListener, errorListener, MusicRankingDetailActivity.class.getSimpleName());
    }

    protected void refreshList() {
        adapter.notifyDataSetChanged();
        int currentSize = songs.size();
        if (requestMode.equals("get")) {
            // In get and refresh modes an empty list also ends paging; in getMore mode only
            // reaching totalCount does. Example: with totalCount 30, 20 songs leave loading on,
            // and 30 turn it off.
            if (currentSize == 0 || currentSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (requestMode.equals("refresh")) {
            if (currentSize == 0 || currentSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (requestMode.equals("getMore")) {
            if (currentSize == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one: with 10 songs only positions 1 to 10 are valid, and
        // position 1 opens songs[0].
        if (songs == null || songs.size() == 0) {
            return;
        } else if (position <= 0 || position > songs.size()) {
            return;
        }
        openPlayer(songs, position - 1, "musicranking", category, subcategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Redraws the rows each time the screen comes back to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        requestMode = "refresh";
        resetPage();
        requestSongs();
    }

    @Override
    public void onGetMore() {
        requestMode = "getMore";
        // The page is incremented before the request, so it fetches the next page.
        page++;
        requestSongs();
    }

    /**
     * 重置页码
     */
    private void resetPage() {
        page = 1;
    }
}
