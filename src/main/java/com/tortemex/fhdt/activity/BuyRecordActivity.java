/*
 * Shows the user's purchase records in a list with pull-to-refresh and load-more, filtered by two
 * radio buttons into filterType 1 or 0. Loading is gated on a login sid: without one,
 * AccountActivity is started for result, and loading begins only after it returns RESULT_OK. Each
 * load sets loadMode ("get", "refresh" or "getMore") and a page number, then calls ApiRequests
 * with this class's simple name as tag. updateListState uses loadMode, records and totalCount to
 * tell the list view whether more pages exist and which loading state to end. onDestroy cancels
 * pending requests under the same tag.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tortemex.fhdt.adapter.BuyRecordAdapter;
import com.tortemex.fhdt.entity.BuyRecord;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class BuyRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnRefreshListener, OnGetMoreListener {

    /**
     * Total number of records on the server; once records reach this size, no more pages are
     * requested.
     */
    int totalCount = 0;

    /**
     * 1 for radioButton1 (service layout hidden) and 0 for radioButton2 (service layout visible);
     * sent with every request.
     */
    private int filterType = 1;// default 1

    private BuyRecordAdapter adapter = null;

    List records = new ArrayList();
    private ImageLoader playerHelper;

    /**
     * 1 after resetPaging and incremented by each onGetMore.
     */
    int page;
    /**
     * One of "get", "refresh" or "getMore". Only "get" shows loadingDialog, and updateListState
     * ends a different list-view state for each.
     */
    String loadMode;
    com.tortemex.fhdt.util.FormPostRequest request;
    ProgressDialog loadingDialog;
    private ProgressDialog logoutDialog;

    private RefreshAndGetMoreListView listView;
    private RadioGroup filterGroup;
    private RelativeLayout serviceLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_buy_record));
        this.playerHelper = new ImageLoader(getApplicationContext());

        this.setContentView(R.layout.activity_buy_record);
        logoutDialog = new ProgressDialog(this);
        logoutDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        logoutDialog.setMessage("正在退出登录");
        logoutDialog.setCanceledOnTouchOutside(false);

        listView = (RefreshAndGetMoreListView) this.findViewById(R.id.buyProductList);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
        listView.setOnItemClickListener(this);
        filterGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        filterGroup.setOnCheckedChangeListener(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(R.string.wait));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new BuyRecordCancelListener(this));
        serviceLayout = (RelativeLayout) this.findViewById(R.id.rl_buy_service_ctr);
        adapter = new BuyRecordAdapter(records, playerHelper);
        listView.setAdapter(adapter);
        // With an empty sid, the user is sent to log in first; otherwise the first page loads at
        // once.
        checkLoginAndLoad(getCurrentUserId(), getSid());
    }

    /**
     * A fresh load: page 1, the list emptied, and the loading dialog shown by requestRecords.
     */
    private void loadFirstPage(String uid) {
        loadMode = "get";
        resetPaging();
        requestRecords(uid);
    }

    public void checkLoginAndLoad(String uid, String sid) {
        if (TextUtils.isEmpty(sid)) {
            Intent i = new Intent(this, AccountActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(i, 1);
        } else {
            loadFirstPage(uid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from checkLoginAndLoad. Only a successful login loads; otherwise
        // the list stays empty.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.loadFirstPage(getCurrentUserId());
            }

        }

    }

    private void resetPaging() {
        this.page = 1;
        // Records are cleared and the adapter notified before the request, so old rows disappear
        // at once while the new page loads.
        records.clear();
        adapter.notifyDataSetChanged();
    }

    private void requestRecords(String uid) {
        BuyRecordResponseListener responseListener = new BuyRecordResponseListener(this);
        BuyRecordErrorListener errorListener = new BuyRecordErrorListener(this);
        if (loadMode.equals("get") && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The tag must match the one onDestroy cancels.
        request = ApiRequests.getBuyProductList(filterType, page,
                responseListener, errorListener, BuyRecordActivity.class.getSimpleName());

    }

    /**
     * Reads records and totalCount, so it must be called after both hold the latest response. With
     * totalCount 25, 10 loaded rows keep load-more enabled, while 25 disable it. An empty result
     * after "get" or "refresh" also disables it, but after "getMore" only reaching totalCount
     * does.
     */
    protected void updateListState() {
        adapter.notifyDataSetChanged();
        int itemCount = records.size();

        if (loadMode.equals("get")) {
            if (itemCount == 0 || itemCount == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (loadMode.equals("refresh")) {
            if (itemCount == 0 || itemCount == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (loadMode.equals("getMore")) {
            if (itemCount == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart(getString(R.string.umeng_buy_record));
        MobclickAgent.onResume(this);
        // Image loading resumes while visible and pauses in onPause.
        this.playerHelper.setPauseWork(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_buy_record));
        MobclickAgent.onPause(this);
        this.playerHelper.setPauseWork(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FMApplication.getInstance().cancelPendingRequests(BuyRecordActivity.class.getSimpleName());
        if (adapter != null) {
            adapter = null;
        }
        logoutDialog = null;
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        loadMode = "refresh";
        resetPaging();
        requestRecords(getCurrentUserId());
    }

    @Override
    public void onGetMore() {
        loadMode = "getMore";
        // The page advances before the request; records are not cleared, so the new page adds to
        // the existing rows.
        page++;
        requestRecords(getCurrentUserId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton1:
                serviceLayout.setVisibility(View.GONE);
                filterType = 1;
                loadFirstPage(getCurrentUserId());
                break;
            case R.id.radioButton2:
                serviceLayout.setVisibility(View.VISIBLE);
                filterType = 0;
                loadFirstPage(getCurrentUserId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Position 0 is not a record; records start at position 1, so position - 1 indexes them.
        // Out-of-range positions and an empty list are ignored.
        if (records == null || records.size() == 0 || position <= 0
                || position > records.size()) {
            return;
        } else if (filterType == 1) {
            BuyRecord item = (BuyRecord) records.get(position - 1);
            Intent i;
            Bundle b = new Bundle();
            b.putInt("ID", item.getProgramid());
            b.putString("name", item.getProgramname());
            i= new Intent(this, VoiceStoryActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            i.putExtras(b);
            startActivity(i);
        }

    }

}
