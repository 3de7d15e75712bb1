/*
 * Shows one album's header (name, singer and photo) and its song list, which the server returns
 * page by page. requestMode records why the current request was made: first load, pull-to-refresh
 * or load-more. refreshList uses that mode to pick which completion call the list gets and whether
 * more pages remain. Responses and errors arrive through listener objects created with this
 * activity. Tapping a song opens the player over the whole list, starting at that song.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.MusicListAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 音乐专辑界面
 */
public class MusicAlbumActivity extends PlayerBaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnGetMoreListener {

    private RefreshAndGetMoreListView listView;
    ProgressDialog progressDialog;
    /**
     * refreshList compares the list size with this total to decide whether more pages exist.
     */
    int totalCount;
    ArrayList albums;
    private MusicListAdapter adapter;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private int albumId;
    com.tortemex.fhdt.util.FormPostRequest albumRequest;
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
     * Created during field initialisation, before onCreate, so the adapter built in initFromIntent
     * receives a live handler; onDestroy clears it and drops it.
     */
    private Handler messageHandler = new Handler(new MusicAlbumHandler(this));

    public MusicAlbumActivity() {
        albums = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_music_album);
        ActionBarHelper.setupActionBarWithListener(this, "专辑", new MusicAlbumClickListener(this));
        imageLoader = new ImageLoader(this.getApplicationContext());
        imageLoader.setLoadingImage(R.drawable.music_album_default);
        displayOptions = new DisplayOptions();
        displayOptions.width = (int) getResources().getDimension(R.dimen.music_album_songster_photo_width);
        // Width and height both come from the width dimension, which gives a square target size.
        displayOptions.height = (int) getResources().getDimension(R.dimen.music_album_songster_photo_width);
        // initFromIntent must run before requestSongs, because it creates the progress dialog that
        // requestSongs shows and the adapter over albums.
        initFromIntent();
        requestSongs();
    }

    /**
     * 读取传入参数并初始化界面
     */
    private void initFromIntent() {
        category = getIntent().getStringExtra("category");
        subcategory = getIntent().getStringExtra("subcategory");
        // A missing albumId defaults to 0, and that value is then sent as the album id.
        albumId = getIntent().getIntExtra("albumId", 0);
        String albumName = getIntent().getStringExtra("albumName");
        String singerName = getIntent().getStringExtra("singername");
        String songNormalimage = getIntent().getStringExtra("imageUrl");
        TextView textView = (TextView) findViewById(R.id.albumname);
        textView.setText(albumName);
        textView = (TextView) findViewById(R.id.singername);
        textView.setText(singerName);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog
                .setOnCancelListener(new MusicAlbumCancelListener(this));
        ImageView imageView = (ImageView) findViewById(R.id.songster_photo);
        imageLoader.loadImageWithOptions(songNormalimage, imageView, displayOptions);
        listView = (RefreshAndGetMoreListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        adapter = new MusicListAdapter(albums, getClass().getName(), messageHandler, AudioDao.getInstance());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_music_album));
        MobclickAgent.onPause(this);
        // Paired with setExitTasksEarly(false) in onResume.
        imageLoader.setExitTasksEarly(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_music_album));
        MobclickAgent.onResume(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        imageLoader.setExitTasksEarly(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same simple-class-name tag that requestSongs passes to getSongList, so
        // the two must keep matching.
        FMApplication.getInstance().cancelPendingRequests(MusicAlbumActivity.class.getSimpleName());
        // Pending messages are removed before the handler is dropped, so none reach the destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        ActivityRegistry.getInstance().unregister(this);
    }

    /**
     * 释放对话框并关闭界面
     */
    final void closePage() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is never a song. Positions 1 to albums.size() map to indices 0 to size-1, so
        // with 10 songs position 1 opens the first song, and positions 0 or 11 are ignored.
        if (albums == null || albums.size() == 0) {
            return;
        } else if (position <= 0 || position > albums.size()) {
            return;
        }
        openPlayer(albums, position - 1, "musicalbum", category, subcategory);
    }


    /**
     * 请求专辑歌曲列表
     */
    private void requestSongs() {
        MusicAlbumResponseListener responseListener = new MusicAlbumResponseListener(this);
        MusicAlbumErrorListener errorListener = new MusicAlbumErrorListener(this);
        // Only a first load shows the blocking dialog; refresh and load-more requests run without
        // it.
        if (requestMode.equals("get") && progressDialog != null
                && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        albumRequest = ApiRequests.getSongList("album", albumId,
                page, responseListener, errorListener,
                MusicAlbumActivity.class.getSimpleName());
    }

    protected void refreshList() {
        adapter.notifyDataSetChanged();
        int currentSize = albums.size();
        if (requestMode.equals("get")) {
            // In get and refresh modes an empty list also counts as "no more"; in getMore mode
            // only reaching totalCount does. Example: with totalCount 45, a size of 20 keeps
            // loading on, and a size of 45 turns it off.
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
    public void onRefresh() {
        requestMode = "refresh";
        resetPage();
        requestSongs();
    }

    @Override
    public void onGetMore() {
        requestMode = "getMore";
        // The page is incremented first, so the request asks for the next page.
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
