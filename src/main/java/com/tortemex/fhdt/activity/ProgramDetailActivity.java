/*
 * Shows one program's paged audio list and handles its sharing, subscription and analytics.
 * onCreate reads the launch extras, builds the adapter over the shared program and audioItems,
 * creates four progress dialogs, registers two broadcast receivers and starts the first page
 * request. Before each request, loadMode is set to "get", "refresh" or "getMore". refreshList then
 * uses it to end the matching list gesture and decide whether more pages exist. The share menu and
 * the share panel route through handler and onIndexSelected. Back key presses go through
 * closePage, which finishes the page.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.adapter.ProgramDetailAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.fragment.IndexSelectionListener;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteListener;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mh.lx.listening.R;

/**
 * Suppresses the lint warning raised by the Handler field; ProgramDetailHandler gets this activity
 * in its constructor.
 */
@SuppressLint("HandlerLeak")
public class ProgramDetailActivity extends PlayerBaseActivity implements PlatformActionListener, IndexSelectionListener, FavoriteListener {

    /**
     * Logging tag only; the request tag and the cancel tag in onDestroy compute the same simple
     * name separately.
     */
    final static String TAG = ProgramDetailActivity.class.getSimpleName();

    /**
     * Starts as an empty Program in onCreate and is handed to the adapter, and again through
     * setProgram in refreshList, so the list renders whatever this object currently holds.
     */
    Program program;

    ProgramDetailAdapter adapter;
    /**
     * Shared by reference with the adapter; its size against totalCount decides whether the list
     * still offers more pages.
     */
    List<AudioItem> audioItems = new ArrayList<AudioItem>();
    /**
     * Read once in onCreate and used only to pick the share icon in onCreateOptionsMenu.
     */
    private boolean isMeizuDevice;
    RefreshAndGetMoreListView listView;

    Bundle extras;
    Bundle messageData;
    ProgressDialog loadingDialog;
    ProgressDialog payDialog;
    ProgressDialog addSubscribeDialog;
    ProgressDialog deleteSubscribeDialog;
    AudioItem currentAudio;
    /**
     * Overwritten in onCreate from the "ID" extra; Bundle.getInt yields 0 when that key is absent,
     * so this initializer never reaches a request.
     */
    int programId = 98765310;
    String source = "";
    /**
     * 加载动作: get, getMore, refresh
     */
    String loadMode = "get";
    /**
     * Passed alongside the page string in requestPrograms and reset to 1 in closePage.
     */
    int pageNum = 1;
    /**
     * Compared with audioItems.size() in refreshList; at its default of 0 an empty list counts as
     * fully loaded.
     */
    int totalCount = 0;
    private boolean isPaused = false;

    /**
     * Parsed with Integer.valueOf in requestPrograms, so it must stay a decimal string or the
     * request throws NumberFormatException.
     */
    String sortOrder = "1";
    /**
     * Used both as the menu item id and as the Message.what that onOptionsItemSelected posts to
     * handler, so the handler must branch on this same value.
     */
    private final int shareMenuId = 14;
    private ProgramDetailDataChangeReceiver audioChangedReceiver;

    String category, subcategory;

    /**
     * An ImageLoader despite the field name; the adapter uses it, and its exit-tasks flag follows
     * onPause and onResume.
     */
    private ImageLoader imageLoader;

    /**
     * programRequest and favoriteRequest keep the handles returned by ApiRequests; every request
     * carries the class-name tag cancelled in onDestroy.
     */
    com.tortemex.fhdt.util.FormPostRequest programRequest, detailRequest, favoriteRequest;

    private PlayChangeReceiver updatePlayingReceiver;

    /**
     * Same singleton that onCreate registers as the favorite source; it is passed to the adapter.
     */
    private ProgramManager playerManager;

    /**
     * The mask names custom, home, title, up and logo, but only the custom flag is set, so the bar
     * shows nothing except the inflated view. Taps on its R.id.area go to
     * ProgramDetailClickListener.
     */
    private void initViews() {
        ActionBar ab = getSupportActionBar();
        ab.show();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO);
        View customView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_detail, null);
        ab.setCustomView(customView);
        customView.findViewById(R.id.area).setOnClickListener(new ProgramDetailClickListener(this));
    }

    /**
     * Initialized with the field, so it already exists when onCreate hands it to the adapter.
     */
    private Handler handler = new ProgramDetailHandler(this);

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        Logger.log(TAG, "ProgramDetailActivity");
        ActivityRegistry.getInstance().register(this);
        ProgramManager.getInstance().addFavoriteListener(this);

        // The layout must be set before initViews and findViewById, since both look up views in
        // it.
        setContentView(R.layout.activity_program_detail);
        isMeizuDevice = DeviceInfo.isMeizu();
        initViews();

        playerManager = ProgramManager.getInstance();
        ShareSDK.initSDK(this);

        audioChangedReceiver = new ProgramDetailDataChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter("player_audio_changed");
        registerReceiver(audioChangedReceiver, intentFilter);

        imageLoader = new ImageLoader(getApplicationContext());
        program = new Program();
        // The adapter is built around the empty program before the extras are read; the real data
        // arrives later through the same program and audioItems objects.
        adapter = new ProgramDetailAdapter(program, audioItems, AudioDao.getInstance(), handler, imageLoader,playerManager);
        listView = (RefreshAndGetMoreListView) findViewById(R.id.program_detail_activity_ragmlv);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProgramDetailItemClickListener(this));
        listView.setOnRefreshListener(new ProgramDetailRefreshListener(this));
        listView.setOnGetMoreListener(new ProgramDetailLoadMoreListener(this));

        // getExtras returns null for an intent without extras, so every launcher must supply at
        // least the "ID" extra or the next line throws.
        extras = getIntent().getExtras();
        programId = extras.getInt("ID");
        category = extras.getString("category");
        // Defaulting to "unknow" keeps the analytics maps from carrying null until
        // trackProgramDetail replaces these values.
        if (TextUtils.isEmpty(category)) {
            category = "unknow";
        }
        subcategory = extras.getString("subcategory");
        if (TextUtils.isEmpty(subcategory)) {
            subcategory = "unknow";
        }
        source = extras.getString("source");
        if (TextUtils.isEmpty(source)) {
            source = "program";
        }
        // Each dialog ignores outside touches, but a back press still cancels it and fires its own
        // cancel listener.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(R.string.getting_program_detail));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new ProgramDetailTaskCancelListener(this));

        payDialog = new ProgressDialog(this);
        payDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        payDialog.setMessage(getString(R.string.going_to_pay));
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setOnCancelListener(new ProgramDetailRequestCancelListener(this));

        addSubscribeDialog = new ProgressDialog(this);
        addSubscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        addSubscribeDialog.setMessage(getString(R.string.adding_subscribe));
        addSubscribeDialog.setCanceledOnTouchOutside(false);
        addSubscribeDialog.setOnCancelListener(new ProgramDetailPendingCancelListener(this));

        deleteSubscribeDialog = new ProgressDialog(this);
        deleteSubscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        deleteSubscribeDialog.setMessage(getString(R.string.deleting_subscribe));
        deleteSubscribeDialog.setCanceledOnTouchOutside(false);
        deleteSubscribeDialog.setOnCancelListener(new ProgramDetailPendingCancelListener2(this));

        currentAudio = new AudioItem();

        loadMode = "get";
        // First load: loadMode "get" makes requestPrograms show the blocking dialog, and the page
        // string is "1".
        requestPrograms(sortOrder, pageNum + "");

        updatePlayingReceiver = new PlayChangeReceiver(this);
        // Both receivers are registered exactly once here and unregistered once in onDestroy;
        // unregistering one twice would throw IllegalArgumentException.
        registerReceiver(updatePlayingReceiver, new IntentFilter("update_playing"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem = menu.add(0, shareMenuId, 0, "分享");
        if (isMeizuDevice) {
            shareItem.setIcon(R.drawable.meizu_icon_share);
        } else {
            shareItem.setIcon(R.drawable.share_btn_no);
        }
        // The share item is always placed on the action bar, never in the overflow.
        MenuItemCompat.setShowAsAction(shareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case shareMenuId: {
                // Sharing is not started here; handler receives the message and handles it.
                handler.sendEmptyMessage(shareMenuId);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call gets a fresh response listener holding its own page string, so a late response
     * still knows which page it carries. For example, ("1", "2") sends sort 1 and page 2 after
     * Integer.valueOf.
     */
    void requestPrograms(String sort, String pageNum) {
        ProgramDetailResponseListener responseListener = new ProgramDetailResponseListener(this, pageNum);
        ProgramDetailErrorListener errorListener = new ProgramDetailErrorListener(this);
        // Only the first load shows the blocking progress dialog
        if (loadMode.equals("get") && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Tagging with the class name lets FMApplication.cancelPendingRequests in onDestroy drop
        // this request.
        programRequest = ApiRequests.getProgramAudio(programId, this.pageNum, Integer.valueOf(sort), Integer.valueOf(pageNum),
                responseListener, errorListener, ProgramDetailActivity.class.getSimpleName(), 20);
    }

    /**
     * Pushes the current program and audioItems to the list, then ends the gesture named by
     * loadMode. With totalCount 45, a getMore that leaves 40 items sets setNoMoreItems(false)
     * so more can load; at 45 it sets true. Only get and refresh also treat an empty list as
     * complete.
     */
    final void refreshList() {

        if (loadMode.equals("refresh")) {
            // A refresh first clears every item's selection through clearSelection.
            clearSelection();
        }

        adapter.setProgram(program);
        adapter.notifyDataSetChanged();
        int size = audioItems.size();

        if (loadMode.equals("get")) {
            if (size == 0 || size == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onLoadComplete();
        } else if (loadMode.equals("refresh")) {
            if (size == 0 || size == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onRefreshComplete();
        } else if (loadMode.equals("getMore")) {
            if (size == totalCount) {
                listView.setNoMoreItems(true);
            } else {
                listView.setNoMoreItems(false);
            }
            listView.onGetMoreComplete();
        }
    }

    /**
     * Runs on every back key press. It drops the dialog references without dismissing them. When
     * source is "push" or "url" it starts NewMainActivity before finishing, so leaving this page
     * opens the main screen.
     */
    final void closePage() {
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (payDialog != null) {
            payDialog = null;
        }
        if ("push".equals(source)) {
            startActivity(new Intent(this, NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        }
        if (source != null && source.equals("url")) {
            startActivity(new Intent(this, NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
        }
        pageNum = 1;
        finish();

    }

    /**
     * Touches no service: it clears the selected flag on every loaded item and redraws the list.
     */
    private void clearSelection() {
        int size = audioItems.size();
        for (int i = 0; i < size; i ++) {
            audioItems.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_program_detail));
        MobclickAgent.onResume(this);
        // Paired with setExitTasksEarly(true) in onPause, so image tasks stop while paused and
        // resume here.
        imageLoader.setExitTasksEarly(false);
        if (isPaused) {
            isPaused = false;
        }
        if (adapter != null) {
            // Redraws so the rows pick up any state that changed while the page was hidden.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.umeng_program_detail));
        MobclickAgent.onPause(this);
        imageLoader.setExitTasksEarly(true);
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy");
        // Pending requests are cancelled by the same tag used when they were made.
        FMApplication.getInstance().cancelPendingRequests(ProgramDetailActivity.class.getSimpleName());
        if (adapter != null) {
            adapter = null;
        }
        // Balances addFavoriteListener in onCreate so ProgramManager stops calling back into this
        // finished activity.
        ProgramManager.getInstance().removeFavoriteListener(this);
        unregisterReceiver(audioChangedReceiver);
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        unregisterReceiver(updatePlayingReceiver);
    }

    /**
     * Id 0 asks to buy the named program; id 1 offers the VIP monthly service with a thirty-day
     * "don't ask" choice. Builder.show() already displays the dialog and returns it; other ids
     * fall through to the default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new AlertDialog.Builder(this).setTitle(R.string.alerdialog_title_buy).setMessage("购买《" + program.getProgramName()
                            + "》即可任意收听此节目所有内容，是否购买？").setPositiveButton(R.string.ok, new ProgramDetailPurchaseConfirmListener(this)).setNegativeButton(R.string.cancel,
                    new ProgramDetailDialogClickListener(this)).setOnCancelListener(new ProgramDetailCancelListener(this)).show();
        } else if (id == 1) {
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.alerdialog_title_buy)
                    .setMessage("购买VIP包月服务，包月期间所有付费节目免费收听，是否购买？")
                    .setPositiveButton("购买VIP包月服务", new ProgramDetailBuyVipClickListener(this))
                    .setNegativeButton(
                            getString(R.string.do_not_ask_in_thirty_days), new ProgramDetailRedrawClickListener(
                                    this)).setOnCancelListener(new ProgramDetailRedrawCancelListener(this)).show();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed and sent through closePage, which finishes the
        // activity; other keys go to the superclass.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * index is the id of the share-panel view that was tapped; ids that match no case do nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        if (program != null) {
            // Default text, replaced by identical text in each non-WeChat case; the two WeChat
            // helpers build their own.
            String content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
            switch (index) {
                case R.id.qzone:
                    content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
                    // Each non-WeChat target gets the same text and a share URL formatted from the
                    // program's category id and program id; the numeric arguments are passed
                    // through unchanged.
                    shareToQzone(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), content,
                            getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), String.valueOf(3));
                    break;
                case R.id.tx_weibo:
                    content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
                    shareToTencentWeibo(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), content,
                            getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), String.valueOf(3));
                    break;
                case R.id.sina:
                    content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
                    shareToSinaWeibo(String.valueOf(program.getProgramId()), 5, program.getThumbimg(), content,
                            getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), String.valueOf(3));
                    break;
                case R.id.wx_session:
                    shareToWechat(program);
                    break;
                case R.id.wx_friends:
                    shareToWechatMoments(program);
                    break;
                case R.id.qq:
                    content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
                    shareToQq(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), content,
                            getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), String.valueOf(3));
                    break;
                case R.id.douban:
                    content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
                    shareToDouban(String.valueOf(program.getProgramId()), 5, program.getThumbimg(), content,
                            getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), String.valueOf(3));
                    break;
            }
        }
    }

    private void shareToWechat(Program program) {
        String title = program.getProgramName();
        String url = getString(R.string.diantaiwebpage);
        // The URL falls back to the generic page string; only a program whose chargeActualType is
        // 0 gets the program-specific URL. With chargeActualType 1, diantaiwebpage is shared.
        if (program.getChargeActualType() == 0) {
            url = getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId()));
        }
        String content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
        String imageUrl = program.getThumbimg();
        Wechat.ShareParams weiXin = new Wechat.ShareParams();
        weiXin.setShareType(Platform.SHARE_WEBPAGE);
        weiXin.setTitle(title);
        weiXin.setText(content);
        weiXin.setImageUrl(imageUrl);
        weiXin.setUrl(url);
        Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        // This activity receives the result through onCancel, onComplete or onError.
        weixin.setPlatformActionListener(this);
        weixin.share(weiXin);
        // The share is reported right after share is called, with the program name and
        // introduction joined into one string.
        requestPlayUrl(String.valueOf(program.getProgramId()), program.getProgramName() + program.getIntroduce(), String.valueOf(3));
    }

    private void shareToWechatMoments(Program program) {
        String title = program.getProgramName();
        String url = getString(R.string.diantaiwebpage);
        // Same charge rule as shareToWechat: only chargeActualType 0 links to the program page.
        if (program.getChargeActualType() == 0) {
            url = getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId()));
        }
        String content = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
        String imageUrl = program.getThumbimg();
        WechatMoments.ShareParams moment = new WechatMoments.ShareParams();
        moment.setShareType(Platform.SHARE_WEBPAGE);
        moment.setTitle(title);
        moment.setText(content);
        moment.setImageUrl(imageUrl);
        moment.setUrl(url);
        Platform moments = ShareSDK.getPlatform(this, WechatMoments.NAME);
        moments.setPlatformActionListener(this);
        moments.share(moment);
        requestPlayUrl(String.valueOf(program.getProgramId()), program.getProgramName() + program.getIntroduce(), String.valueOf(3));
    }

    /**
     * Toggles the subscription: when isFav is 1 it sends "0" with the delete dialog, otherwise "1"
     * with the add dialog. A dialog is shown only if it exists and is not already showing. The
     * favorite state itself is not changed here.
     */
    final void toggleSubscription() {
        if (program.getIsFav() == 1) {
            ProgramDetailUnsubscribeResponseListener responseListener = new ProgramDetailUnsubscribeResponseListener(this);
            ProgramDetailUnsubscribeErrorListener errorListener = new ProgramDetailUnsubscribeErrorListener(this);
            if (deleteSubscribeDialog != null && !deleteSubscribeDialog.isShowing()) {
                // The delete dialog's message is reset on each use before showing.
                deleteSubscribeDialog.setMessage(getString(R.string.deleting_subscribe));
                deleteSubscribeDialog.show();
            }
            favoriteRequest = ApiRequests.changeFavProgram("0", program.getChannelId(), program.getProgramId(), responseListener, errorListener, ProgramDetailActivity.class.getSimpleName());
        } else {
            ProgramDetailSubscribeResponseListener responseListener = new ProgramDetailSubscribeResponseListener(this);
            ProgramDetailSubscribeErrorListener errorListener = new ProgramDetailSubscribeErrorListener(this);
            if (addSubscribeDialog != null && !addSubscribeDialog.isShowing()) {
                addSubscribeDialog.show();
            }
            favoriteRequest = ApiRequests.changeFavProgram("1", program.getChannelId(), program.getProgramId(), responseListener, errorListener, ProgramDetailActivity.class.getSimpleName());
        }
    }

    /**
     * This method and the track methods below each send one fixed event id with the current
     * category and subcategory; nothing else changes.
     */
    final void trackSortClick() {
        trackEvent("detailSort");
    }

    final void trackBatchDownloadClick() {
        trackEvent("batchDownload");
    }

    final void trackDownloadClick() {
        trackEvent("detailDownload");
    }

    final void trackShareClick() {
        trackEvent("detailSharePrograme");
    }

    final void trackSubscribeClick() {
        trackEvent("detailSubcribe");
    }

    final void trackAudioClick() {
        trackEvent("detailAudio");
    }

    final void trackExpandAudioClick() {
        trackEvent("expandAudio");
    }

    final void trackFavoriteClick() {
        trackEvent("detaiFavorite");
    }

    final void trackBuyClick() {
        trackEvent("detailBuy");
    }

    /**
     * Parameters are rebuilt on every event, so they reflect any values trackProgramDetail has
     * written since onCreate.
     */
    private void trackEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId, buildEventParams());
    }

    private HashMap buildEventParams() {
        HashMap param = new HashMap(2);
        param.put("category", category);
        param.put("subcategory", subcategory);
        return param;
    }

    /**
     * Category id 3 and 5 each get their own label, and every other id keeps the default one. The
     * label and the channel name overwrite category and subcategory, so later events report them.
     * The map also includes source.
     */
    protected void trackProgramDetail(Program program) {
        category = "节目";
        if (program.getCategoryid() == 3) {
            category = "有声书";
        } else if (program.getCategoryid() == 5) {
            category = "公开课";
        }
        subcategory = program.getChannelName();
        HashMap map = new HashMap(3);
        map.put("category", category);
        map.put("subcategory", program.getChannelName());
        map.put("source", source);
        MobclickAgent.onEvent(this, "programDetail", map);
    }

    @Override
    public void onFavoriteChanged(int programId, int isFav) {
        // Events for other program ids are ignored; the adapter check covers callbacks that arrive
        // after onDestroy nulled it.
        if (program != null && program.getProgramId() == programId) {
            program.setIsFav(isFav);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Action code 9 is the share action
    @Override
    public void onCancel(Platform platform, int i) {
        // The toast runnable is posted through runOnUiThread, so it runs on the UI thread
        // whichever thread delivers the callback.
        if (i == 9) {
            runOnUiThread(new ShareCancelToastRunnable(this));
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Only a finished share action posts a runnable; other action codes are ignored.
        if (i == 9) {
            runOnUiThread(new ShareSuccessToastRunnable(this));
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The stack trace is printed for every failed action, but only the share action gets a
        // toast, which receives the throwable.
        throwable.printStackTrace();
        if (i == 9) {
            runOnUiThread(new ShareFailedToastRunnable(this, throwable));
        }
    }
}
