/*
 * Shows the audio list of one subject passed in the intent, loads it page by page through
 * ApiRequests, and offers sharing to several platforms. onCreate registers two broadcast
 * receivers, wires the list's item, refresh and load-more listeners, and starts the first fetch
 * with requestType "get". Those listeners and the response callbacks drive requestSubject and
 * onSubjectLoaded through the package-visible fields page, requestType, totalCount and audioItems.
 * The share menu item posts MENU_SHARE to the handler, share results arrive through the
 * PlatformActionListener callbacks and are posted to the UI thread, and onDestroy cancels pending
 * requests and unregisters both receivers.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.adapter.SubjectDetailAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.fragment.IndexSelectionListener;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class SubjectDetailActivity extends PlayerBaseActivity implements PlatformActionListener, IndexSelectionListener{

	/**
	 * Serves both as the menu item id and as the message sent to the handler when that item is
	 * tapped.
	 */
	private static final int MENU_SHARE = 14;
	SubjectDetailAdapter adapter;
	ProgressDialog progressDialog;
	private RefreshAndGetMoreListView listView;
	/**
	 * Raw list shared with the adapter; clearSelection casts its elements to AudioItem.
	 */
	List audioItems = new ArrayList();
	private boolean meizuDevice;
	private ImageLoader notifier;
	AudioItem currentAudio;
	/**
	 * Holds one of "get", "refresh" or "getMore"; requestSubject and onSubjectLoaded branch on it.
	 */
	String requestType = "get";
	int page = 1;
	int totalCount = 0;
	private boolean paused = false;
	private SubjectDownloadReceiver statusReceiver;
	private SubjectRefreshReceiver audioReceiver;
	private Handler handler = new SubjectDetailHandler(this);
	com.tortemex.fhdt.util.FormPostRequest request;
    Subject subject;
    Bundle extras;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_program_detail);
        meizuDevice = DeviceInfo.isMeizu();
        statusReceiver = new SubjectDownloadReceiver(this);
		// Both receivers registered in onCreate are unregistered only in onDestroy, so they stay
		// active while the activity is paused.
		registerReceiver(statusReceiver, new IntentFilter("play_status_changed"));
        setupActionBar();
        ShareSDK.initSDK(this);
        audioReceiver = new SubjectRefreshReceiver(this);
		IntentFilter filter = new IntentFilter("player_audio_changed");
		registerReceiver(audioReceiver, filter);
        final Context applicationContext=getApplicationContext();
		notifier = new ImageLoader(applicationContext);
		
		// The subject extra must be present: its id is read without a null check a few lines down,
		// and getReturn is read in onDestroy.
		subject=(Subject)getIntent().getSerializableExtra("subject");
		
		// The adapter is given the same audioItems list and the handler, so changes to the list
		// appear after notifyDataSetChanged.
		adapter = new SubjectDetailAdapter(subject,audioItems, AudioDao.getInstance(), handler, notifier);
		listView = (RefreshAndGetMoreListView) findViewById(R.id.program_detail_activity_ragmlv);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectDetailItemClickListener(this));
		listView.setOnRefreshListener(new SubjectDetailRefreshListener(this));
		listView.setOnGetMoreListener(new SubjectDetailLoadMoreListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在获取专题详情");
		progressDialog.setCanceledOnTouchOutside(false);
		// With setCanceledOnTouchOutside(false), the back key is the only way to cancel the
		// dialog, and the cancel goes to SubjectDetailCancelListener.
		progressDialog.setOnCancelListener(new SubjectDetailCancelListener(this));
		requestType = "get";
		requestSubject(subject.getId());
		
    }
    
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		// show only the custom view
		actionBar.setDisplayOptions(16, 31);
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_detail, null);
		actionBar.setCustomView(actionBarView);
		actionBarView.findViewById(R.id.area).setOnClickListener(new SubjectDetailActionClickListener(this));
		
		TextView tv_title=(TextView)actionBarView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_activity_subject_detail);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Meizu devices get their own share icon; in either case the item is always shown in the
		// bar.
		MenuItem share = menu.add(0, MENU_SHARE, 0, "分享");
		if (meizuDevice) {
			share.setIcon(R.drawable.meizu_icon_share);
		} else {
			share.setIcon(R.drawable.share_btn_no);
		}
		MenuItemCompat.setShowAsAction(share,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
			case MENU_SHARE:
				// Returns true after posting MENU_SHARE, which marks the item as consumed; any
				// other id falls through to the superclass.
				handler.sendEmptyMessage(MENU_SHARE);
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		return returnValue;
	}
    
    final void requestSubject(int id) {
		SubjectDetailResponseListener onSuccess = new SubjectDetailResponseListener(this);
		SubjectDetailErrorListener onFail = new SubjectDetailErrorListener(this);
		// Only the first load shows the blocking dialog, and the isShowing check keeps it from
		// being shown twice.
		if ("get".equals(requestType)) {
			if(progressDialog!=null&&!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		// The request is tagged with the class's simple name, the same tag onDestroy passes to
		// cancelPendingRequests.
		request = ApiRequests.getSpecialAudioList(String.valueOf(id), page, onSuccess, onFail, SubjectDetailActivity.class.getSimpleName());
	}
	
	final void onSubjectLoaded() {
		// After a refresh, any selection flags left on the items are cleared.
		if (requestType.equals("refresh")) {
			clearSelection();
		}
		adapter.setSubject(this.subject);
		adapter.notifyDataSetChanged();
		int currentCount = audioItems.size();
		if (requestType.equals("get")) {
			// For "get" and "refresh", an empty list or one holding all totalCount items marks the
			// end: with 20 of 30 items loaded this passes false so more can be fetched, and with
			// 30 of 30 it passes true.
			if (currentCount == 0 || currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onLoadComplete();
		} else if (requestType.equals("refresh")) {
			if (currentCount == 0 || currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onRefreshComplete();
		} else if (requestType.equals("getMore")) {
			// After "getMore" only the count is compared, so an empty list with totalCount above
			// zero still passes false.
			if (currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onGetMoreComplete();
		}
	}

	final void closePage() {
		// Resets paging to 1 before finishing; the back key also comes here.
		page = 1;
		finish();
	}

	private void clearSelection() {
		for (int i = 0, size = audioItems.size(); i < size; i++) {
			((AudioItem) audioItems.get(i)).setSelected(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_subject_detail));
		MobclickAgent.onResume(this);
		// Lets image loading proceed again after onPause set it to exit early.
		notifier.setExitTasksEarly(false);
		if (paused) {
			paused = false;
		}
		// Redraws the rows on return, so state that changed while the activity was paused shows
		// up.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_subject_detail));
		MobclickAgent.onPause(this);
		notifier.setExitTasksEarly(true);
		paused = true;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels requests tagged with this class's name before the adapter and the receivers are
		// released.
		FMApplication.getInstance().cancelPendingRequests(SubjectDetailActivity.class.getSimpleName());
		if (adapter != null) {
			adapter.recycleBitmap();
			adapter = null;
		}
		// When the subject's getReturn is true, NewMainActivity is started as this page closes,
		// with FLAG_ACTIVITY_NO_USER_ACTION set on the intent.
		if(this.subject.getReturn()){
			Intent intent = new Intent(this, NewMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
		unregisterReceiver(statusReceiver);
		unregisterReceiver(audioReceiver);
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closePage and is consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closePage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	@Override
	public void onIndexSelected(int id) {
		// Nothing is shared when subject is null. The two WeChat targets build their own share
		// params, while the other targets get the subject id, image URL, title and summary
		// together with the fixed values passed here.
		if (null != subject) {
			String title = "分享#一路听书#专题\""+subject.getTitle()+"\"，内容十分精彩，一起来收听吧！";
			String summary = this.getString(R.string.diantaiwebpage);
			switch (id) {
				case R.id.wx_session:
					shareToWechat(subject);
					break;
				case R.id.wx_friends:
					shareToWechatMoments(subject);
					break;
				case R.id.sina:
					shareToSinaWeibo(String.valueOf(subject.getId()), 6,subject.getImageUrl(), title, summary, "4");
					break;
				case R.id.qzone:
					shareToQzone(String.valueOf(subject.getId()), "",6,subject.getImageUrl(), title, summary, "4");
					break;
				case R.id.tx_weibo:
					shareToTencentWeibo(String.valueOf(subject.getId()), "",6,subject.getImageUrl(), title, summary, "4");
					break;
				case R.id.qq:
					shareToQq(String.valueOf(subject.getId()), "",6,subject.getImageUrl(), title, summary, "4");
					break;
				case R.id.douban:
					shareToDouban(String.valueOf(subject.getId()),6,subject.getImageUrl(), title, summary, "4");
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Shares the subject as a web page that points at the diantaiwebpage string, with this
	 * activity as the listener, then calls requestPlayUrl with the subject id.
	 */
	private void shareToWechat(Subject afterShareTask){
		String webPage = this.getString(R.string.diantaiwebpage);
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(afterShareTask.getTitle());
		sp.setText(afterShareTask.getTip());
		sp.setImageUrl(afterShareTask.getImageUrl());
		sp.setUrl(webPage);
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(sp);
		requestPlayUrl(String.valueOf(afterShareTask.getId()),afterShareTask.getTip()+afterShareTask.getTip(),"4");
	}
		
	/**
	 * Follows the same steps as shareToWechat but for WechatMoments, and reads the subject field
	 * instead of the parameter.
	 */
	private void shareToWechatMoments(Subject afterShareTask){
		String webPage = this.getString(R.string.diantaiwebpage);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(subject.getTitle());
		sp.setText(subject.getTip());
		sp.setImageUrl(subject.getImageUrl());
		sp.setUrl(webPage);
		Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
		weixin.setPlatformActionListener(this);
		weixin.share(sp);
		requestPlayUrl(String.valueOf(subject.getId()),subject.getTip()+subject.getTip(),"4");
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Share callbacks are acted on only for ACTION_SHARE, and the UI work is posted with
		// runOnUiThread so it runs on the main thread whichever thread calls back.
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new SubjectShareCancelTask(this));
		}
	}

	@Override
	public void onComplete(Platform plat, int action,HashMap<String, Object> res) {
		if(action == Platform.ACTION_SHARE) {
			runOnUiThread(new SubjectDetailShareSuccessRunnable(this));
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The stack trace is printed for every action, but only a failed share reaches the UI.
		t.printStackTrace();
		if(action == Platform.ACTION_SHARE) {
			runOnUiThread(new SubjectDetailShareFailRunnable(this,t));
		}
	}
}
