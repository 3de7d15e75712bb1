/*
 * Shows the detail page of one story program: onCreate reads the program ID and tracking labels
 * from the launching intent, builds the header, grid and dialogs, and asks ApiRequests for the
 * program's audio. bindProgramHeader then fills the header from the shared program field and calls
 * setupTabs, which splits the episodes into tabs of fifty. The share menu opens a
 * ShareDialogFragment whose choice arrives in onIndexSelected, and share outcomes come back
 * through the PlatformActionListener callbacks. checkTrialExpiry routes to login or to one of two
 * purchase dialogs, chosen by a date kept in SettingsPrefs.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.fragment.IndexSelectionListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.ExpandableTextView;
import com.tortemex.fhdt.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import mh.lx.listening.R;

public class VoiceStoryActivity extends PlayerBaseActivity implements PlatformActionListener, IndexSelectionListener {
	/**
	 * Tag for every Logger call in this class.
	 */
	static String logTag = VoiceStoryActivity.class.getSimpleName();
	
	// ui
	private ImageView logoView;
	private ImageLoader imageLoader;
	private RelativeLayout downloadLayout;
	private TextView nameView;
	private TextView compereView;
	private TextView playtimeView;
	private ExpandableTextView introductionView;
	// grid
	VoiceStoryGridAdapter adapter;
	private NoScrollGridView gridView;

	com.tortemex.fhdt.util.FormPostRequest request;

	RelativeLayout.LayoutParams logoLayoutParams;

	/**
	 * The initial value is always replaced in onCreate by the "ID" extra, which is 0 when that key
	 * is absent.
	 */
	int programId = 98765310;
	/**
	 * Stays null until a load completes; bindProgramHeader, onCreateDialog and the share methods all
	 * read it, and onIndexSelected is the only one that checks it for null.
	 */
	Program program;

	private Bundle extras;
	String source = "";
	String category;
	String subcategory;
	private boolean isMeizu;

	ProgressDialog loadingDialog;
	ProgressDialog payDialog;
	ProgramManager subscribeManager;
	private ImageView buyButton;
	ImageView subscribeButton;

	/**
	 * Audio ID of the item that was playing when onStart last ran; it is held on this activity,
	 * which the grid adapter was given at construction.
	 */
	String currentPlayAudioId;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
	 * unregisterReceiver throws.
	 */
	private VoiceStoryPlayChangeReceiver playStatusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(logTag, "onCreate");
		ActivityRegistry.getInstance().register(VoiceStoryActivity.this);
		
		subscribeManager = ProgramManager.getInstance();
		setContentView(R.layout.activity_voice_story);
		isMeizu = DeviceInfo.isMeizu();

		// getExtras returns null if the intent carried no extras, so every caller must supply at
		// least one extra or the next line throws.
		extras = getIntent().getExtras();
		source = extras.getString("source");
		// Missing or empty labels fall back to fixed defaults, so later code can use source,
		// category and subcategory without checking them.
		if (TextUtils.isEmpty(source)) {
			source = "program";
		}

		category = extras.getString("category");
		if (TextUtils.isEmpty(category)) {
			category = "unknow";
		}
		
		subcategory = extras.getString("subcategory");
		if (TextUtils.isEmpty(subcategory)) {
			subcategory = "unknow";
		}
		// ID
		programId = extras.getInt("ID");
        
		imageLoader = new ImageLoader(this);
		
		logoView = (ImageView) findViewById(R.id.logo);

		// The logo is resized from dimension resources; the params object is kept in a field
		// rather than rebuilt.
		logoLayoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
		logoLayoutParams.width = (int) getResources().getDimension(R.dimen.program_detail_logo_width);
		logoLayoutParams.height = (int) getResources().getDimension(R.dimen.program_detail_logo_height);
		logoView.setLayoutParams(logoLayoutParams);

		buyButton = (ImageView) findViewById(R.id.buy);
		subscribeButton = (ImageView) findViewById(R.id.subscribe);
		downloadLayout = (RelativeLayout) findViewById(R.id.download);
		nameView = (TextView) findViewById(R.id.name);
		compereView = (TextView) findViewById(R.id.compere);
		playtimeView = (TextView) findViewById(R.id.playtime);

		introductionView = (ExpandableTextView) findViewById(R.id.introdction);
		gridView = (NoScrollGridView) findViewById(R.id.gridview1);
		adapter = new VoiceStoryGridAdapter(this, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new VoiceStoryItemClickListener(this));

		initViews();

		ShareSDK.initSDK(this);
		// The request is sent before loadingDialog exists, so the show inside loadPrograms is
		// skipped on this first call and the dialog is shown explicitly a few lines below.
		loadPrograms("1", "1");

		downloadLayout.setOnClickListener(new VoiceStoryFavoriteClickListener(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getString(R.string.getting_program_detail));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// The listener is attached after show(); a cancel can only happen through user input, so
		// it is still in place before any cancel can arrive.
		loadingDialog.setOnCancelListener(new VoiceStoryLoadCancelListener(this));

		payDialog = new ProgressDialog(this);
		payDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		payDialog.setMessage(getString(R.string.going_to_pay));
		payDialog.setCanceledOnTouchOutside(false);
		// payDialog is built here but not shown; the cancel listener only acts once another part
		// of the code shows it.
		payDialog.setOnCancelListener(new VoiceStoryPayCancelListener(this));

		playStatusReceiver = new VoiceStoryPlayChangeReceiver(this);
		// Play-state broadcasts with this action reach VoiceStoryPlayChangeReceiver for as long as the
		// activity exists, not only while it is visible.
		registerReceiver(playStatusReceiver, new IntentFilter("play_status_changed"));
	}

	/**
	 * Replaces the action bar's default content with a custom view holding a back area and a fixed
	 * story title.
	 */
	private void initViews() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, 31);
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionbarCustomLayout = inflater.inflate(R.layout.view_actionbar_detail, null);
		actionBar.setCustomView(actionbarCustomLayout);
		View backButton = actionbarCustomLayout.findViewById(R.id.area);
		backButton.setOnClickListener(new VoiceStoryBackListener(this));
		
		TextView title = (TextView) actionbarCustomLayout.findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.title_story));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ID 35 is the key that onOptionsItemSelected switches on; the two must match.
		MenuItem share = menu.add(0, 35, 0, "分享");
		// The share icon depends on DeviceInfo.isMeizu(), read once in onCreate.
		if (isMeizu) {
			share.setIcon(R.drawable.meizu_icon_share);
		} else {
			share.setIcon(R.drawable.share_btn_no);
		}
		MenuItemCompat.setShowAsAction(share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		switch (item.getItemId()) {
		case 35: {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ShareDialogFragment shareDialog = new ShareDialogFragment();
			ft.add(shareDialog, "programshare");
			// commitAllowingStateLoss lets the dialog be added even after the activity's state has
			// been saved, where a plain commit would throw IllegalStateException.
			ft.commitAllowingStateLoss();
			break;
		}
		default:
			processed = super.onOptionsItemSelected(item);
			break;
		}
		return processed;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Only a program that is playing right now updates currentPlayAudioId; otherwise the
		// previous value is kept and the grid is not redrawn.
		PlayableItem p = PlayerState.getCurrentProgram();
		if (p != null && PlayerState.isPlaying()) {
			currentPlayAudioId = p.getPlayAudioId();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end for analytics are paired in onResume and onPause under the same
		// string resource.
		MobclickAgent.onPageStart(getString(R.string.umeng_story_detail));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_story_detail));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels queued requests by the same tag that loadPrograms passes to ApiRequests, so no
		// response arrives after teardown.
		FMApplication.getInstance().cancelPendingRequests(VoiceStoryActivity.class.getSimpleName());

		subscribeManager = null;
		items1.clear();
		items1 = null;
		items2.clear();
		items2 = null;
		items3.clear();
		items3 = null;
		items4.clear();
		items4 = null;
		items5.clear();
		items5 = null;
		items6.clear();
		items6 = null;
		// loadingDialog is dismissed and cleared only while it is showing; a hidden dialog keeps
		// its reference.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		unregisterReceiver(playStatusReceiver);
		ActivityRegistry.getInstance().unregister(VoiceStoryActivity.this);
	}

	/**
	 * Six lists, created with the activity and cleared then nulled in onDestroy.
	 */
	List items1 = new ArrayList();
	List items2 = new ArrayList();
	List items3 = new ArrayList();
	List items4 = new ArrayList();
	List items5 = new ArrayList();
	List items6 = new ArrayList();

	/**
	 * Tab arrays are sized TAB_NUM + 1 so tabs can be indexed 1 to 6 directly; index 0 is never
	 * filled.
	 */
	private final int TAB_NUM = 6;
	/**
	 * Number of the selected tab, 1 to 6; also the page of fifty episodes that loadPrograms asks for.
	 */
	int currentTab = 1;

	View[] tabViews = new View[TAB_NUM + 1];
	private TextView[] tabNames = new TextView[TAB_NUM + 1];
	private ImageView[] tabArrows = new ImageView[TAB_NUM + 1];

	/**
	 * Always adds exactly six tabs, fifty episodes per tab. Tabs that cover a range get a label
	 * and view ID 1; the rest stay blank with ID 0. For example, totalNum 120 gives "1-50",
	 * "51-100", "101-120" and three blank tabs. For totalNum above 300 the sixth tab is labelled
	 * "251-300". Each call inflates new views and appends tabs to the same host, so a second
	 * call would add a second set.
	 */
	private void setupTabs(int totalNum) {
		LayoutInflater inflater = LayoutInflater.from(VoiceStoryActivity.this);
		tabViews[1] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[1] = (TextView)tabViews[1].findViewById(R.id.tabname);
		tabArrows[1] = (ImageView)tabViews[1].findViewById(R.id.arrow);
		tabViews[2] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[2] = (TextView)tabViews[2].findViewById(R.id.tabname);
		tabArrows[2] = (ImageView)tabViews[2].findViewById(R.id.arrow);
		tabViews[3] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[3] = (TextView)tabViews[3].findViewById(R.id.tabname);
		tabArrows[3] = (ImageView)tabViews[3].findViewById(R.id.arrow);
		tabViews[4] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[4] = (TextView)tabViews[4].findViewById(R.id.tabname);
		tabArrows[4] = (ImageView)tabViews[4].findViewById(R.id.arrow);
		tabViews[5] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[5] = (TextView)tabViews[5].findViewById(R.id.tabname);
		tabArrows[5] = (ImageView)tabViews[5].findViewById(R.id.arrow);
		tabViews[6] = inflater.inflate(R.layout.view_tab_item, null);
		tabNames[6] = (TextView)tabViews[6].findViewById(R.id.tabname);
		tabArrows[6] = (ImageView)tabViews[6].findViewById(R.id.arrow);

		TabHost host = (TabHost) findViewById(R.id.tabhost);
		// setup() is needed on a TabHost found by ID before addTab can be called.
		host.setup();

		if (totalNum <= 50) {
			// With 0 episodes this branch still runs and labels the first tab "1-0".
			tabNames[1].setText("1-" + String.valueOf(totalNum));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));

			tabViews[1].setId(1);
			tabViews[2].setId(0);
			tabViews[3].setId(0);
			tabViews[4].setId(0);
			tabViews[5].setId(0);
			tabViews[6].setId(0);
			
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
		} else if (totalNum > 50 && totalNum <= 100){
			tabNames[1].setText("1-" + String.valueOf(50));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));
			tabNames[2].setText("51-" + String.valueOf(totalNum));
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			
			tabViews[1].setId(1);
			tabViews[2].setId(1);
			tabViews[3].setId(0);
			tabViews[4].setId(0);
			tabViews[5].setId(0);
			tabViews[6].setId(0);
			
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
		} else if (totalNum > 100 && totalNum <= 150){
			tabNames[1].setText("1-" + String.valueOf(50));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));
			tabNames[2].setText("51-" + String.valueOf(100));
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			tabNames[3].setText("101-" + String.valueOf(totalNum));
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			
			tabViews[1].setId(1);
			tabViews[2].setId(1);
			tabViews[3].setId(1);
			tabViews[4].setId(0);
			tabViews[5].setId(0);
			tabViews[6].setId(0);
			
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
		} else if (totalNum > 150 && totalNum <= 200){
			tabNames[1].setText("1-" + String.valueOf(50));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));
			tabNames[2].setText("51-" + String.valueOf(100));
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			tabNames[3].setText("101-" + String.valueOf(150));
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			tabNames[4].setText("151-" + String.valueOf(totalNum));
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			
			tabViews[1].setId(1);
			tabViews[2].setId(1);
			tabViews[3].setId(1);
			tabViews[4].setId(1);
			tabViews[5].setId(0);
			tabViews[6].setId(0);
			
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
		} else if (totalNum > 200 && totalNum <= 250){
			tabNames[1].setText("1-" + String.valueOf(50));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));
			tabNames[2].setText("51-" + String.valueOf(100));
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			tabNames[3].setText("101-" + String.valueOf(150));
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			tabNames[4].setText("151-" + String.valueOf(200));
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			tabNames[5].setText("201-" + String.valueOf(totalNum));
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			
			tabViews[1].setId(1);
			tabViews[2].setId(1);
			tabViews[3].setId(1);
			tabViews[4].setId(1);
			tabViews[5].setId(1);
			tabViews[6].setId(0);
			
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
		} else if (totalNum > 250){
			tabNames[1].setText("1-" + String.valueOf(50));
			host.addTab(host.newTabSpec("1").setIndicator(tabViews[1]).setContent(R.id.empty));
			tabNames[2].setText("51-" + String.valueOf(100));
			host.addTab(host.newTabSpec("2").setIndicator(tabViews[2]).setContent(R.id.empty));
			tabNames[3].setText("101-" + String.valueOf(150));
			host.addTab(host.newTabSpec("3").setIndicator(tabViews[3]).setContent(R.id.empty));
			tabNames[4].setText("151-" + String.valueOf(200));
			host.addTab(host.newTabSpec("4").setIndicator(tabViews[4]).setContent(R.id.empty));
			tabNames[5].setText("201-" + String.valueOf(250));
			host.addTab(host.newTabSpec("5").setIndicator(tabViews[5]).setContent(R.id.empty));
			tabNames[6].setText("251-" + String.valueOf(Math.min(totalNum, 300)));
			host.addTab(host.newTabSpec("6").setIndicator(tabViews[6]).setContent(R.id.empty));
			
			tabViews[1].setId(1);
			tabViews[2].setId(1);
			tabViews[3].setId(1);
			tabViews[4].setId(1);
			tabViews[5].setId(1);
			tabViews[6].setId(1);
		}
		
		// The first tab starts out highlighted in the same red and with the same arrow that
		// highlightTab uses, so the first tab change looks consistent.
		tabNames[1].setTextColor(Color.parseColor("#cb0215"));
		tabArrows[1].setVisibility(View.VISIBLE);

		// Tab switches are handled by VoiceStoryTabListener.
		host.setOnTabChangedListener(new VoiceStoryTabListener(this));
	}

	/**
	 * Walks tabs 1 to 6, giving only tab no the red text and visible arrow and resetting the
	 * others to black with the arrow gone; a value outside 1 to 6 clears every highlight.
	 */
	final void highlightTab(int no) {
		for (int i = 1; i <= TAB_NUM; i++) {
			if (i == no) {
				tabArrows[i].setVisibility(View.VISIBLE);
				tabNames[i].setTextColor(Color.parseColor("#cb0215"));
			} else {
				tabArrows[i].setVisibility(View.GONE);
				tabNames[i].setTextColor(Color.parseColor("#000000"));
			}
		}
	}

	/**
	 * Needs program to be non-null. It fills the header and buttons from it, then builds the tabs
	 * from getTotalNum.
	 */
	final void bindProgramHeader() {
		imageLoader.loadImage(program.getThumbimg(), logoView);
		nameView.setText(program.getProgramName());
		compereView.setText(program.getCompere());
		playtimeView.setText(getResources().getString(R.string.listen) + DeviceInfo.getInstance().formatCount(program.getListennum()));
		introductionView.setText(TextUtils.isEmpty(program.getIntroduce()) ? "暂无简介" : program.getIntroduce());
		
		// A charge type of 0 counts as free: the subscribe button shows and the buy button is
		// hidden. Any other value shows the buy button.
		if (program.getChargeActualType() == 0) {
			Logger.log("story_dev", "免费");
			buyButton.setVisibility(View.INVISIBLE);
			subscribeButton.setVisibility(View.VISIBLE);
		} else {
			Logger.log("story_dev", "付费");

			buyButton.setVisibility(View.VISIBLE);
			subscribeButton.setVisibility(View.INVISIBLE);

			// When isbuy is 1 the buy button gets the second background and is disabled; otherwise
			// it stays clickable with the first background.
			if (program.getIsbuy() == 1) {
				Logger.log("story_dev", "已买");
				buyButton.setBackgroundResource(R.drawable.voicestory_buy2);
				buyButton.setEnabled(false);
			} else {
				Logger.log("story_dev", "未买");
				buyButton.setBackgroundResource(R.drawable.voicestory_buy1);
			}
		}

		// The click listener is attached even when the button is hidden or disabled; only its
		// visibility and enabled state keep it from firing.
		buyButton.setOnClickListener(new VoiceStoryPlayClickListener(this));

		// Favorite state 1 selects the ordered image; every other value shows the not-ordered
		// image.
		if (subscribeManager.getFavoriteState(program) == 1) {
			subscribeButton.setImageResource(R.drawable.ordered_rect);
		} else {
			subscribeButton.setImageResource(R.drawable.order_rect);
		}
		subscribeButton.setOnClickListener(new VoiceStoryStatClickListener(this));

		setupTabs(program.getTotalNum());
	}

	/**
	 * Page number sent with every audio request; loadPrograms sets it to the selected tab.
	 */
	int pageIndex = 1;
	com.tortemex.fhdt.util.FormPostRequest shareRequest;

	com.android.volley.Response.Listener<String> responseListener = new SubscribeSuccessListener(this);
	com.android.volley.Response.Listener<String> secondResponseListener = new UnsubscribeSuccessListener(this);
	com.android.volley.Response.ErrorListener responseErrorListener = new VoiceStoryIgnoreErrorListener(this);

	/**
	 * Whether the server took a subscribe or cancel; if not, tells the user why.
	 */
	boolean isSubscribeAccepted(String response) {
		if (TextUtils.isEmpty(response)) {
			showToast(getString(R.string.access_net_failed));
			return false;
		}
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("code") == 0) {
				showToast(result.getString("data"));
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(getString(R.string.access_net_failed));
			return false;
		}
		return true;
	}

	/**
	 * Both string arguments go through Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException before any request is made. paramStr is also handed to the success
	 * listener.
	 */
	void loadPrograms(String pageSize, String paramStr) {
		VoiceStoryLoadListener listener = new VoiceStoryLoadListener(this, paramStr);
		VoiceStoryErrorListener errorListener = new VoiceStoryErrorListener(this);
		
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		pageIndex = currentTab;
		// The request is tagged with the class name so onDestroy can cancel it by that tag; the
		// returned request is kept in shareRequest.
		shareRequest = ApiRequests.getProgramAudio(programId, pageIndex, Integer.valueOf(pageSize), Integer.valueOf(paramStr), listener, errorListener
				, VoiceStoryActivity.class.getSimpleName(), 50);
	}
	
	@Override
	public void onIndexSelected(int which) {
		if (program == null) {
			return;
		}
		
		// The same message text is built for every platform; the two WeChat paths build their own
		// copy inside their share methods.
		String text = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
		switch (which) {
		case R.id.wx_session: 
			shareToWechat(program);
			break;
		case R.id.wx_friends: 
			shareToWechatMoments(program);
			break;
		case R.id.sina:
			shareToSinaWeibo(String.valueOf(program.getProgramId()), 5, program.getThumbimg(), text, getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), "3");
			break;
		case R.id.qzone:
			text = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
			shareToQzone(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), text, getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), "3");
			break;
		case R.id.tx_weibo:
			text = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
			shareToTencentWeibo(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), text, getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), "3");
			break;
		case R.id.qq:
			text = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
			shareToQq(String.valueOf(program.getProgramId()), String.valueOf(program.getProgramId()), 5, program.getThumbimg(), text, getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), "3");
			break;
		case R.id.douban:
			text = "我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）";
			shareToDouban(String.valueOf(program.getProgramId()), 5, program.getThumbimg(), text, getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId())), "3");
			break;
		default:
			break;
		}
	}
	
	/**
	 * A free program (charge type 0) shares its own detail URL built from category and program ID;
	 * a paid one shares a single fixed page URL. requestPlayUrl runs right after share() is called,
	 * before the result is known.
	 */
	private void shareToWechat(Program program) {
		String url = "";
		if (program.getChargeActualType() == 0) {
			url = getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId()));
		} else {
			url = getString(R.string.diantaiwebpage);
		}

		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(program.getProgramName());
		sp.setText("我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）");
		sp.setImageUrl(program.getThumbimg());
		sp.setUrl(url);

		Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
		// Registering this activity routes the share outcome to onComplete, onError or onCancel
		// below.
		platform.setPlatformActionListener(this);
		platform.share(sp);

		requestPlayUrl(String.valueOf(program.getProgramId()), program.getProgramName() + program.getIntroduce(), "3");
	}
	
	/**
	 * Same as shareToWechat, but through the WechatMoments platform.
	 */
	private void shareToWechatMoments(Program program) {
		String url = "";
		if (program.getChargeActualType() == 0) {
			url = getString(R.string.program_detail_share_url, String.valueOf(program.getCategoryid()), String.valueOf(program.getProgramId()));
		} else {
			url = getString(R.string.diantaiwebpage);
		}

		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(program.getProgramName());
		sp.setText("我很喜欢《" + program.getProgramName() + "》，内容很精彩，小伙伴们一起来听吧！（来自一路听书）");
		sp.setImageUrl(program.getThumbimg());
		sp.setUrl(url);

		Platform platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
		platform.setPlatformActionListener(this);
		platform.share(sp);
		
		requestPlayUrl(String.valueOf(program.getProgramId()), program.getProgramName() + program.getIntroduce(), "3");
	}

	@Override
	protected void checkTrialExpiry(Program program) {
		// Without a login (no sid, as BaseActivity checks), opens AccountActivity carrying the
		// program under key "p" and finishes this activity.
		if (TextUtils.isEmpty(getSid())) {
			Intent intent = new Intent(VoiceStoryActivity.this, AccountActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.putExtra("p", program);
			startActivity(intent);
			finish();
		} else {
			SettingsPrefs prefs = SettingsPrefs.getInstance();
			// A stored YEAR or DAY_OF_YEAR of 0 counts as never set. In that case the current year
			// and yesterday's day number are stored, and the VIP dialog (1) is shown.
			if (prefs.getInt("YEAR") == 0 || prefs.getInt("DAY_OF_YEAR") == 0) {
				Calendar c = Calendar.getInstance();
				prefs.putInt("YEAR", c.get(Calendar.YEAR));
				prefs.putInt("DAY_OF_YEAR", c.get(Calendar.DAY_OF_YEAR) - 1);
				showDialog(1);
			} else {
				int year = prefs.getInt("YEAR");
				int day = prefs.getInt("DAY_OF_YEAR");
				Calendar c = Calendar.getInstance();
				// Days elapsed = today's day number minus the stored one, adding 365 across a
				// single year boundary. Thirty days or fewer shows the single-program dialog (0);
				// more shows the VIP dialog (1). For example, stored day 350 of last year and
				// today day 10 gives 10 + 365 − 350 = 25, so dialog 0. Two or more years apart
				// always gives dialog 1.
				if (year < c.get(Calendar.YEAR)) {
					if (c.get(Calendar.YEAR) - year == 1) { // 相差一年
						if (c.get(Calendar.DAY_OF_YEAR) + 365 - day <= 30) {
							showDialog(0);
						} else {
							showDialog(1);
						}
					} else {
						showDialog(1);
					}
				} else {
					if (c.get(Calendar.DAY_OF_YEAR) - day <= 30) {
						showDialog(0);
					} else {
						showDialog(1);
					}
				}
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// ID 0 offers to buy this program, ID 1 offers the VIP monthly service, and any other ID
		// goes to the superclass.
		if (id == 0) {
			dialog = new AlertDialog.Builder(this).setTitle(R.string.alerdialog_title_buy)

					.setMessage("购买《" + program.getProgramName() + "》即可任意收听此节目所有内容，是否购买？")
					.setPositiveButton(R.string.ok, new PayDialogClickListener(this))
					.setNegativeButton(R.string.cancel, new VoiceStoryBuyCancelClickListener(this))
					.setOnCancelListener(new VoiceStoryCancelListener(this)).show();

		} else if (id == 1) {
			// The negative button's label is the do-not-ask-for-thirty-days string; what it does
			// is handled in VoiceStoryRetryClickListener.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.alerdialog_title_buy).setMessage("购买VIP包月服务，包月期间所有付费节目免费收听，是否购买？")
					.setPositiveButton("购买VIP包月服务", new VoiceStoryBuyVipClickListener(this))
					.setNegativeButton(getString(R.string.do_not_ask_in_thirty_days), new VoiceStoryRetryClickListener(this))
					.setOnCancelListener(new VoiceStoryRetryCancelListener(this)).show();

		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareCancelTask(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareSuccessTask(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// The stack trace is printed for every action, while the UI is told only about share
		// failures.
		t.printStackTrace();
		if (action == Platform.ACTION_SHARE) {
			runOnUiThread(new VoiceStoryShareFailTask(this, t));
		}
	}
}
