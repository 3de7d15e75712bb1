/*
 * Batch-download screen: it lists the audio of either a program (the "program" extra) or a subject
 * (the "subjectid" extra), lets the user tick items, and hands the ticked ones to DownloadService.
 * Loading is paged: onCreate, onRefresh and onGetMore set page and loadMode, then send a request
 * through ApiRequests. The response listeners get this activity, fill audioItems and call
 * updateListView, which uses loadMode and lastCount to decide whether more pages exist. A program
 * takes precedence over a subject id. Every request is tagged with the class's simple name so
 * onDestroy can cancel those still pending.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.fhdt.view.CustomCheckBox;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 批量下载页面
 */
public class PrepareDownloadActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        OnGetMoreListener {

    /**
     * Raw list of AudioItem shared with the adapter and the response listeners; selection state
     * lives on each item.
     */
    List audioItems = new ArrayList();

    com.tortemex.fhdt.util.FormPostRequest programRequest, subjectRequest;

    int subjectId;
    Program program;
    /**
     * Compared with the list size in updateListView; an unchanged size means the last page added
     * nothing. It is updated outside this class.
     */
    int lastCount = 0;
    private RefreshAndGetMoreListView listView;
    private PrepareDownloadAdapter adapter;
    int page = 1;
    /**
     * "get" is the first load, "refresh" is pull-to-refresh and "getMore" is paging; only "get"
     * shows the loading dialog.
     */
    String loadMode = "get";
    CustomCheckBox selectAllBox;
    ProgressDialog loadingDialog, subjectLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        ActionBarHelper.setupActionBar(this, getString(R.string.title_activity_batchdownload));
        // The program extra is read before the subject id; if neither is present, nothing is
        // loaded.
        readProgramExtra(getIntent());
        setContentView(R.layout.activity_prepare_download);
        subjectId = getIntent().getIntExtra("subjectid", 0);
        initViews();
        if (program != null) {
            loadProgramList();
        } else if (subjectId != 0) {
            loadSubjectList();
        }
    }

    /**
     * 从Intent中取出program对象
     * @param intent Intent
     */
    private void readProgramExtra(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            program = (Program) extras.getSerializable("program");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FMApplication.getInstance().cancelPendingRequests(PrepareDownloadActivity.class.getSimpleName());
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_prepare_download));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_prepare_download));
        MobclickAgent.onPause(this);
    }

    private void initViews() {

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在获取下载列表");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new PrepareDownloadCancelListener(this));
        // Both names point at one dialog, so showing or nulling it through one name affects what
        // the other load path sees.
        subjectLoadingDialog = loadingDialog;

        selectAllBox = (CustomCheckBox) findViewById(R.id.select_all);
        selectAllBox.setOnClickListener(this);
        listView = (RefreshAndGetMoreListView) findViewById(R.id.listview);
        adapter = new PrepareDownloadAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnGetMoreListener(this);
        findViewById(R.id.download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_ib_finish:
                finishActivity();
                break;
            case R.id.download:
                downloadSelected();
                break;
            case R.id.select_all:
                // The box's checked state at click time decides between selecting and clearing all
                // items.
                if (selectAllBox.isChecked())
                    selectAll();
                else
                    deselectAll();
                break;
            default:
                break;
        }
    }

    private void downloadSelected() {
        if (!StoragePaths.isCurrentMounted()) {
            showToast(getString(R.string.SDCARD_NOT_FOUND));
        } else {
            List toDownloadList = new ArrayList();
            // Sum of the selected items' sizes; it is multiplied by 1024 before being compared
            // with free space, e.g. two items of 500 need 1,024,000.
            long totoalSize = 0;
            for (AudioItem temp : (List<AudioItem>) audioItems) {
                if (temp.isSelected()) {
                    toDownloadList.add(temp);
                    totoalSize += temp.getTotalFileSize();
                }
            }
            // Checks run in order: nothing selected, no free space at all, then not enough space
            // for the total.
            if (toDownloadList.size() == 0)
                showToast("请选择需要下载的音频");
            else if (StoragePaths.getCurrentFreeSpace() == 0)
                showToast(getString(R.string.sdcard_unable));
            else if (StoragePaths.getCurrentFreeSpace() < totoalSize * 1024)
                showToast(getString(R.string.sdcard_no_space));
            else {
                for (AudioItem item : (List<AudioItem>) toDownloadList) {
                    item.setDownLoadStatus(DownloadConstants.STATUS_QUEUED);
                    item.setOperationType("downloaded");
                    // Size is scaled by 1024 in place; these are the same objects held in
                    // audioItems, so their stored size changes too.
                    item.setTotalFileSize(item.getTotalFileSize() * 1024);
                }
                // Items are written to the database as queued before the service is started with
                // the same list.
                AudioDao.getInstance().addAll(toDownloadList);
                selectAllBox.setChecked(false);
                Intent serviceIntent = new Intent(this, DownloadService.class);
                serviceIntent.setAction(DownloadConstants.ACTION_START_DOWNLOAD);
                Bundle extras = new Bundle();
                // ArrayList is Serializable, so the list travels to the service inside the intent
                // extras.
                extras.putSerializable("download_list", (Serializable) toDownloadList);
                serviceIntent.putExtras(extras);
                startService(serviceIntent);
                showToast(getString(R.string.audio_download_start));
                deselectAll();
                if (audioItems == null || audioItems.size() == 0)
                    finishActivity();
            }
        }
    }

    private void deselectAll() {
        if (audioItems == null)
            return;
        for (AudioItem temp : (List<AudioItem>) audioItems) {
            if (temp.isSelected()) {
                temp.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void finishActivity() {
        // With loadingDialog null, loadProgramList skips the dialog; subjectLoadingDialog still
        // holds the same dialog.
        loadingDialog = null;
        finish();
    }

    private void selectAll() {
        if (audioItems == null)
            return;
        for (AudioItem temp : (List<AudioItem>) audioItems) {
            // Items already recorded with the "downloaded" operation are left unselected, so
            // selecting all skips them.
            if (!temp.isSelected() && !AudioDao.getInstance().hasAudioWithOperation(temp.getAudioId(), "downloaded")) {
                temp.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores items already downloaded; true when every other item is selected, so an empty list
     * gives true and a null list gives false.
     */
    final boolean isAllSelected() {
        if (audioItems == null)
            return false;
        for (AudioItem temp : (List<AudioItem>) audioItems) {
            if (!AudioDao.getInstance().hasAudioWithOperation(temp.getAudioId(), "downloaded")) {
                if (!temp.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from the first page.
        page = 1;
        loadMode = "refresh";
        if (program != null) {
            loadProgramList();
        } else if (subjectId != 0) {
            loadSubjectList();
        }
    }

    @Override
    public void onGetMore() {
        loadMode = "getMore";
        // page is raised before the request, so the request asks for the next page.
        page++;
        if (program != null) {
            loadProgramList();
        } else if (subjectId != 0) {
            loadSubjectList();
        }
    }

    /**
     * 专辑下载列表
     */
    private void loadSubjectList() {
        PrepareDownloadResponseListener responseListener = new PrepareDownloadResponseListener(this);
        PrepareDownloadErrorListener errorListener = new PrepareDownloadErrorListener(this);
        // The dialog appears only on the first load, not on refresh or paging.
        if ("get".equals(loadMode) && subjectLoadingDialog != null && !subjectLoadingDialog.isShowing()) {
            subjectLoadingDialog.show();
        }
        subjectRequest = ApiRequests.getSpecialAudioList(String.valueOf(subjectId), page, responseListener,
                errorListener, PrepareDownloadActivity.class.getSimpleName());
    }

    private void loadProgramList() {
        PrepareDownloadDataResponseListener responseListener = new PrepareDownloadDataResponseListener(this);
        PrepareDownloadDataErrorListener errorListener = new PrepareDownloadDataErrorListener(this);
        if (loadMode.equals("get") && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The request is tagged with the class name so onDestroy can cancel it; the numeric
        // arguments are passed through as they stand.
        programRequest = ApiRequests.getProgramAudio(program.getProgramId(),
                page, 1, 2, responseListener, errorListener,
                PrepareDownloadActivity.class.getSimpleName(), 20);
    }

    final void updateListView() {
        adapter.notifyDataSetChanged();
        int size = audioItems.size();
        if (loadMode.equals("get")) {
            // For "get" and "refresh", an empty list or an unchanged size ends paging, e.g.
            // lastCount 20 with size 20.
            if (size == 0 || size == lastCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (loadMode.equals("refresh")) {
            if (size == 0 || size == lastCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (loadMode.equals("getMore")) {
            // Paging checks only for an unchanged size, since earlier pages keep the list from
            // being empty.
            if (size == lastCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }
}
