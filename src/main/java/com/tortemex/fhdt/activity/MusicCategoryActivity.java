/*
 * Loads a list of categories for a given id and routes a tapped category according to the "type"
 * extra. Type 0 opens the singer list; any other type opens a ranking detail screen. The category
 * and subcategory extras received here are passed on unchanged to whichever screen opens. The
 * search button opens the search screen, and other clicks go to the base class. Responses and
 * errors are handled by listener objects created with this activity.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortemex.fhdt.adapter.MusicCategoryAdapter;
import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 音乐专辑或排行榜
 * 先展示分类
 */
public class MusicCategoryActivity extends PlayerBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    ProgressDialog progressDialog;
    com.tortemex.fhdt.util.FormPostRequest categoryRequest;
    MusicCategoryAdapter categoryAdapter;
    /**
     * 0 selects music mode and any other value selects ranking mode; it decides both the title and
     * where a tapped category leads.
     */
    private int type;
    private String category;
    private String subcategory;
    ArrayList categories;

    public MusicCategoryActivity() {
        categories = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_music_category);
        // A missing categoryid defaults to 1.
        int categoryId = getIntent().getIntExtra("categoryid", 1);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_music));
        } else {
            ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_ranking));
        }
        category = getIntent().getStringExtra("category");
        subcategory = getIntent().getStringExtra("subcategory");
        // initViews must run first because it creates the progress dialog; otherwise
        // loadCategories would find it null and skip showing it.
        initViews();
        loadCategories(categoryId);
    }

    /**
     * 加载分类
     */
    private void loadCategories(int categoryId) {
        MusicCategoryResponseListener responseListener = new MusicCategoryResponseListener(this);
        MusicCategoryErrorListener errorListener = new MusicCategoryErrorListener(this);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Tagged with the simple class name, the same tag onDestroy uses to cancel pending
        // requests.
        categoryRequest = ApiRequests.getMusicCategory(categoryId, responseListener,
                errorListener, MusicCategoryActivity.class.getSimpleName());
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        categoryAdapter = new MusicCategoryAdapter(categories);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog
                .setOnCancelListener(new MusicCategoryCancelListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FMApplication.getInstance().cancelPendingRequests(MusicCategoryActivity.class.getSimpleName());
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                openMusicSearch();
                break;
            default:
                // Any other view id falls back to PlayerBaseActivity's onClick.
                super.onClick(view);
                break;
        }
    }

    /**
     * 跳转到搜索
     */
    private void openMusicSearch() {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION stops this launch from triggering onUserLeaveHint on the
        // current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("searchselection", 2);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Unlike the paged song lists, positions here are 0-based: position 0 opens categories[0],
        // and a position equal to the size is ignored.
        if (categories == null || categories.size() == 0) {
            return;
        } else if (position < 0 || position >= categories.size()) {
            return;
        }
        // This local name shadows the category field, which is why the extras below use
        // this.category.
        MusicCategory category = (MusicCategory) categories.get(position);
        Intent intent = new Intent();
        if (type == 0) {
            intent.setClass(this, MusicSongsterListActivity.class);
            // The same id and name go under "categoryid"/"categoryname" for the singer list but
            // under "rankId"/"rankName" for rankings, which are the keys
            // MusicRankingDetailActivity reads.
            intent.putExtra("categoryid", category.getCategoryid());
            intent.putExtra("categoryname", category.getCategoryname());
            intent.putExtra("category", this.category);
            intent.putExtra("subcategory", subcategory);
        } else {
            intent.setClass(this, MusicRankingDetailActivity.class);
            intent.putExtra("rankId", category.getCategoryid());
            intent.putExtra("rankName", category.getCategoryname());
            intent.putExtra("category", this.category);
            intent.putExtra("subcategory", subcategory);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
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
