/*
 * Shows the user's subscribed programs and lets them add more. The list starts from the
 * programList argument with every entry collapsed. It is fetched again when that list is empty,
 * when ProgramManager.favoriteDirty is set on resume, or when the add screen reports a change.
 * Opening the screen marks subscription updates as read and broadcasts update_subscribe_read.
 * Requests go out through loadSubscribes and are answered by listener objects built with this
 * fragment, while requestType tells updateListView which loading state to end.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.fhdt.activity.AddSubscribeActivity;
import com.tortemex.fhdt.adapter.ProgramRemindAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListListener;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class ProgramRemindFragment extends BaseFragment {

    private RefreshAndGetMoreListView listView;

    private ProgramRemindAdapter adapter;

    /**
     * Shared with the adapter and passed to AddSubscribeActivity cast to ArrayList. onCreate
     * always creates it as an ArrayList, which makes that cast hold.
     */
    List subscribedPrograms;

    String requestType = "get";

    /**
     * listRequest holds the request returned by loadSubscribes.
     */
    com.tortemex.fhdt.util.FormPostRequest listRequest, deleteRequest;

    ProgressDialog loadingDialog, deleteDialog;

    private ImageLoader stateHelper;

    private boolean isMeizu;

    /**
     * Registered with ProgramManager in onCreate and removed in onDestroy.
     */
    private ProgramListListener subscribeListener = new ProgramRemindDataListener(this);

    private Handler handler = new ProgramRemindHandler(this);

    public static ProgramRemindFragment newInstance(Serializable programList) {
        ProgramRemindFragment fragment = new ProgramRemindFragment();
        Bundle args = new Bundle();
        args.putSerializable("programList", programList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Copies the argument's entries into a new list. A null or empty argument leaves the list
        // empty.
        subscribedPrograms = new ArrayList<>();
        List subscribes = (List) getArguments().getSerializable("programList");
        if (subscribes != null && subscribes.size() > 0) {
            subscribedPrograms.addAll(subscribes);
        }

        // Every program starts collapsed, whatever state it carried when it was passed in.
        if (subscribedPrograms.size() > 0) {
            for (Object obj : subscribedPrograms) {
                Program program = (Program) obj;
                if (program != null) {
                    program.setExpanded(false);
                }
            }
        }

        isMeizu = DeviceInfo.isMeizu();
        stateHelper = new ImageLoader(getActivity().getApplicationContext());
        adapter = new ProgramRemindAdapter(getActivity(), subscribedPrograms, handler, stateHelper);
        // Opening the screen counts as reading the updates: the DAO marks them read, and the
        // broadcast informs any receivers.
        AudioDao.getInstance().markSubscribeUpdatesRead();
        ProgramManager.getInstance().addProgramListener(subscribeListener);
        Intent intent = new Intent("update_subscribe_read");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_subscribe));
        stateHelper.setExitTasksEarly(false);

        // favoriteDirty is a static flag, so the first instance that resumes with it set reloads
        // the list and clears it.
        if (ProgramManager.favoriteDirty) {
            loadSubscribes();
            ProgramManager.favoriteDirty = false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View layout = inflater.inflate(R.layout.fragment_program_remind, parent, false);
        listView = (RefreshAndGetMoreListView) layout.findViewById(R.id.program_remind_activity_lv);
        listView.setDividerHeight(0);
        // Set to true up front, the value ProgramListFragment uses once a list is complete,
        // because the subscription request takes no page.
        listView.setNoMoreItems(true);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ProgramRemindRefreshListener(this));
        listView.setOnGetMoreListener(new ProgramRemindLoadMoreListener(this));

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在获取已订阅的节目");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new ProgramRemindCancelListener(this));

        deleteDialog = new ProgressDialog(getActivity());
        deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteDialog.setMessage("正在刪除订阅节目");
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setOnCancelListener(new ProgramRemindSecondCancelListener(this));
        // Fetches only when the arguments supplied nothing; otherwise the passed list is shown as
        // it is.
        if (subscribedPrograms == null || subscribedPrograms.size() == 0) {
            loadSubscribes();
        }
        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 65 is the one onOptionsItemSelected matches to open the add-subscription screen.
        MenuItem item = menu.add(0, 65, 0, "添加订阅");
        if (isMeizu) {
            item.setIcon(R.drawable.meizu_add_subscribe_btn);
        } else {
            item.setIcon(R.drawable.add_subscribe_btn);
        }
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case 65:
                MobclickAgent.onEvent(getActivity(), "gotoSubcribeClick");
                Intent newIntent = new Intent(getActivity(), AddSubscribeActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                newIntent.putExtra("subscribeList", (ArrayList<Program>) subscribedPrograms);
                // Request code 0. onActivityResult checks only the result code.
                startActivityForResult(newIntent, 0);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    final void updateListView() {
        adapter.notifyDataSetChanged();
        if (requestType.equals("get")) {
            listView.onLoadComplete();
        } else if (requestType.equals("refresh")) {
            listView.onRefreshComplete();
        } else if (requestType.equals("getMore")) {
            listView.onGetMoreComplete();
        }
    }

    /**
     * Skips audio already stored as downloaded, then checks free space before queuing.
     * totalFileSize is multiplied by 1024 for both the space check and the stored value, so 300
     * becomes 307200 in the item that DownloadService receives. The item is saved in the DAO with
     * a waiting status before the service is started.
     */
    void downloadAudio(AudioItem audioItem) {
        if (audioItem != null) {
            int audioId = audioItem.getAudioId();
            if (AudioDao.getInstance().hasAudioWithOperation(audioId, "downloaded")) {
                showToast(getString(R.string.audio_downloaded_yet));
            } else {
                if (StoragePaths.getCurrentFreeSpace() == 0) {
                    showToast(getString(R.string.sdcard_unable));
                    return;
                } else if (StoragePaths.getCurrentFreeSpace() < audioItem.getTotalFileSize() * 1024) {
                    showToast(getString(R.string.sdcard_no_space));
                    return;
                } else {
                    audioItem.setDownLoadStatus(DownloadConstants.STATUS_WAITING);
                    audioItem.setOperationType("downloaded");
                    audioItem.setTotalFileSize(audioItem.getTotalFileSize() * 1024);
                    AudioDao.getInstance().insertAudio(audioItem);
                    Intent serviceIntent = new Intent(getActivity(), DownloadService.class);
                    serviceIntent.putExtra("download_audio", audioItem);
                    serviceIntent.setAction(DownloadConstants.ACTION_DOWNLOAD);
                    getActivity().startService(serviceIntent);
                    showToast(getString(R.string.audio_download_start));
                }
            }
            // Redraws the rows in every outcome except the two storage errors, which return early.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Any other result leaves the list unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //只有当订阅有变化，才刷新订阅列表
                Bundle extras = data.getExtras();
                if (extras.getBoolean("is_change_subscribe")) {
                    // Resets to "get" so that loadSubscribes shows the loading dialog and
                    // updateListView ends the initial-load state.
                    resetRequestType();
                    loadSubscribes();
                    Intent intent = new Intent("index_changed");
                    getActivity().sendBroadcast(intent);
                }
                break;
        }
    }

    private void resetRequestType() {
        requestType = "get";
    }

    final void loadSubscribes() {
        ProgramRemindErrorListener errListener = new ProgramRemindErrorListener(this);
        ProgramRemindResponseListener resListener = new ProgramRemindResponseListener(this);
        // The dialog is shown only for initial loads, and only once onCreateView has built it. A
        // refresh uses the list view's own indicator instead.
        if (requestType.equals("get") && loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        // Tagged with this class name so that onDestroy can cancel it.
        listRequest = ApiRequests.getFavListForUser(resListener, errListener, ProgramRemindFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_subscribe));
        stateHelper.setExitTasksEarly(true);
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and onCreateView set up. It cancels requests tagged with this
        // class name, unregisters the program listener, and clears the subscribed list that was
        // shared with the adapter.
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        FMApplication.getInstance().cancelPendingRequests(ProgramRemindFragment.class.getSimpleName());

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (subscribeListener != null) {
            ProgramManager.getInstance().removeProgramListener(subscribeListener);
            subscribeListener = null;
        }
        if (subscribedPrograms != null) {
            subscribedPrograms.clear();
            subscribedPrograms = null;
        }
        if (stateHelper != null) {
            stateHelper = null;
        }
    }

}
