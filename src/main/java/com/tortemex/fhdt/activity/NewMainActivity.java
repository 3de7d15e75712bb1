/*
 * Main screen that hosts three tab pages (MineFragment, NewMainFragment and CategoryFragment) in a
 * ViewPager driven by a tab indicator, opening on the middle page. onCreate starts several network
 * calls: a history upload or fetch chosen by a stored flag, a favorites upload or fetch, an update
 * check and a channel-list request; their results go to listener objects built with this activity,
 * and the package-visible methods here (the two update dialogs, requestFavorites, the read-icon
 * toggles) are left open for such callers. A connectivity receiver and an "update_playing"
 * receiver are registered in onCreate and unregistered in onDestroy. The back key opens an exit
 * dialog instead of finishing, and action-bar items and a popup menu route to other screens
 * through Navigator.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.fhdt.adapter.TabPagerAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.fragment.AlertDialogFragment;
import com.tortemex.fhdt.fragment.CategoryFragment;
import com.tortemex.fhdt.fragment.MineFragment;
import com.tortemex.fhdt.fragment.NewMainFragment;
import com.tortemex.fhdt.receiver.NetBroadcastReceiver;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.PlayHistoryUtils;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CustomTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

public class NewMainActivity extends PlayerBaseActivity implements
		OnPageChangeListener, PopupMenu.OnMenuItemClickListener {
	private ActionBar actionBar;
	private ViewPager viewPager;
	/**
	 * Set false in onCreate and true in onDestroy; showExitDialog checks it so no dialog fragment
	 * is added to a destroyed activity.
	 */
	protected boolean destroyed2 = false;
	private OptionsMenuReceiver menuReceiver;
	private CustomTabPageIndicator tabIndicator;
	private ImageView readIcon;
	/**
	 * Page order is fixed: index 0 is MineFragment, 1 NewMainFragment, 2 CategoryFragment.
	 * setCurrentItem(1) and the position checks in onPageSelected depend on this order.
	 */
	private List fragments;
	private TabPagerAdapter pagerAdapter;
	private MineFragment mineFragment;
	private NewMainFragment newMainFragment;
	private CategoryFragment categoryFragment;
	private boolean isMeizu;

	/**
	 * Static, so it is shared by every instance. It is set to true before registration is
	 * attempted, so it stays true even if registerReceiver throws.
	 */
	public static boolean netRegistered = false;
	private NetBroadcastReceiver netReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		// Without the "upload_history" flag, local play history is pushed to the server; once the
		// flag is set, history is fetched from the server instead.
		if (!SettingsPrefs.getInstance().getBoolean("upload_history")) {
			uploadHistory();
		} else {
			PlayHistoryUtils.syncHistoryGet();
		}
		syncFavorites();
		destroyed2 = false;
		registerNetReceiver();
		// The layout must be set before initActionBarAndPager, which looks up views by id.
		// initFragments must also run first, because the pager adapter is built from the fragments
		// list.
		setContentView(R.layout.activity_newmain);
		initFragments(savedInstanceState);
		// Cached here because onCreateOptionsMenu, which runs after onCreate, picks icon sets from
		// it.
		isMeizu = DeviceInfo.isMeizu();
		initActionBarAndPager();
		checkForUpdate();
		requestChannelList();
		registerMenuReceiver();
	}

	private void requestChannelList() {
		ApiRequests.getChannelList(new ChannelListResponseListener(this), new MainIgnoreErrorListener(this));
	}

	/**
	 * On recreation the FragmentManager has already restored the old page fragments, so they are
	 * reused rather than creating a second copy of each. Any type not found is created fresh, and
	 * the list is always rebuilt in the fixed order.
	 */
	private void initFragments(Bundle savedInstanceState) {
		// 恢复状态时复用已经存在的fragment对象
		List fragmentList = getSupportFragmentManager().getFragments();
		// On a first launch savedInstanceState is null, so all three fragments are newly created
		// below.
		if (savedInstanceState != null && fragmentList != null) {
			for (Fragment fragment : (List<Fragment>) fragmentList) {
				if (fragment instanceof MineFragment) {
					mineFragment = (MineFragment) fragment;
				} else if (fragment instanceof NewMainFragment) {
					newMainFragment = (NewMainFragment) fragment;
				} else if (fragment instanceof CategoryFragment) {
					categoryFragment = (CategoryFragment) fragment;
				}
			}
		}

		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}
		if (newMainFragment == null) {
			newMainFragment = new NewMainFragment();
		}
		if (categoryFragment == null) {
			categoryFragment = new CategoryFragment();
		}
		fragments = new ArrayList();
		fragments.add(mineFragment);
		fragments.add(newMainFragment);
		fragments.add(categoryFragment);
	}

	@Override
	protected String getCurrentUserId() {
		return DeviceInfo.getInstance().getDeviceId();
	}

	private void checkForUpdate() {
		Logger.log("NewMainActivity", "newInit");
		// The request is tagged with this class's simple name, the same tag scheme the pay screen
		// uses when it cancels pending requests.
		ApiRequests.newInit(new UpdateCheckResponseListener(this), new MainNoopErrorListener(this),
				NewMainActivity.class.getSimpleName());
	}

	/**
	 * Used for a mandatory update. Because setCancelable(false), back and outside touches do not
	 * dismiss it, so the user must choose exit or update.
	 */
	final void showForceUpdateDialog(String message) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(getString(R.string.friend_alert));
		b.setMessage(message);
		b.setNegativeButton(R.string.exit, new ExitDialogClickListener(this));
		b.setCancelable(false);
		b.setOnCancelListener(new DialogDismissCancelListener(this));
		b.setPositiveButton(R.string.update_ok, new OpenWebsiteClickListener(this));
		b.create().show();
	}

	/**
	 * Used for an optional update. It stays cancelable, and both the negative button and a cancel
	 * only dismiss the dialog.
	 */
	final void showUpdateDialog(String message) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(getString(R.string.friend_alert));
		b.setMessage(message);
		b.setNegativeButton(R.string.update_cancel, new DialogDismissClickListener(this));
		b.setOnCancelListener(new DialogDismissOnCancelListener(this));
		b.setPositiveButton(R.string.update_ok, new UpdateDialogClickListener(this));
		b.create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_main));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_main));
		MobclickAgent.onResume(this);
	}

	// 初始化ActionBar、ViewPager和页签指示器
	private void initActionBarAndPager() {
		actionBar = getSupportActionBar();
		actionBar.show();
		// With setDisplayOptions(options, mask), only the masked bits change. Here
		// DISPLAY_SHOW_CUSTOM is turned on while home-as-up, logo, home and title are turned off,
		// so only the custom view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.view_actionbar, null);
		actionBar
				.setCustomView(mCustomView, new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 3 on each side covers all three pages, so no page is destroyed and rebuilt
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (CustomTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// The listener goes through the indicator because the indicator installs itself as the
		// pager's listener and forwards the events. Setting a listener on the pager directly would
		// replace the indicator's own.
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setCurrentItem(1);

		readIcon = (ImageView) findViewById(R.id.newmain_read_iv);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) readIcon
				.getLayoutParams();
		// This puts the icon near the first tab's label: half of one tab's width plus the text
		// size, minus 5 px. For example, a 1080 px screen with a 42 px text size gives 180 + 42 -
		// 5 = 217 px.
		params.leftMargin = (getResources().getDisplayMetrics().widthPixels / 3 / 2)
				+ getResources().getDimensionPixelSize(R.dimen.tab_page_indicator_text_size) - 5;
	}

	/**
	 * The login item's title depends on the stored "uname": an empty or missing name shows the
	 * login title, and any other value shows logout.
	 */
	private void showPopupMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		popupMenu.inflate(R.menu.menu_main);
		MenuItem item = popupMenu.getMenu().findItem(R.id.login);
		String uname = SettingsPrefs.getInstance().getString("uname");
		if (!TextUtils.isEmpty(uname)) {
			item.setTitle(R.string.logout);
		} else {
			item.setTitle(R.string.my_login);
		}
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNetReceiver();
		destroyed2 = true;
		ActivityRegistry.getInstance().unregister(this);
		try {
			// Wrapped in a try because registration in registerMenuReceiver may have failed.
			// Unregistering a receiver that was never registered throws IllegalArgumentException.
			unregisterReceiver(menuReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 17, 19 and 23 are matched in onOptionsItemSelected, and the order values 0, 1
		// and 2 set their left-to-right order. Id 23 is not handled there because its action view
		// takes the click and opens the popup instead.
		MenuItem searchMenuItem = menu.add(0, 17, 0,
				getString(R.string.title_activity_search));
		if (isMeizu)
			searchMenuItem.setIcon(R.drawable.meizu_actionbar_search_no);
		else
			searchMenuItem.setIcon(R.drawable.actionbar_search_no);
		MenuItemCompat.setShowAsAction(searchMenuItem,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem historyMenuItem = menu.add(0, 19, 1,
				getString(R.string.title_activity_history));
		if (isMeizu)
			historyMenuItem.setIcon(R.drawable.meizu_actionbar_history_no);
		else
			historyMenuItem.setIcon(R.drawable.actionbar_history_no);
		MenuItemCompat.setShowAsAction(historyMenuItem,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		MenuItem description = menu.add(0, 23, 2,
				getString(R.string.more));

		if (isMeizu)
			description.setIcon(R.drawable.meizu_actionbar_more_no);
		else
			description.setIcon(R.drawable.actionbar_more_no);
		MenuItemCompat.setShowAsAction(description,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		View mView = getLayoutInflater().inflate(R.layout.view_actionbar_more,
				null);
		ImageView imgMore = (ImageView) mView
				.findViewById(R.id.actionbar_imageview_more);
		if (isMeizu)
			imgMore.setImageResource(R.drawable.meizu_actionbar_more_no);
		else
			imgMore.setImageResource(R.drawable.actionbar_more_no);
		// The "more" view is sized as a square whose side equals the action bar height.
		mView.setLayoutParams(new ViewGroup.LayoutParams(getSupportActionBar().getHeight(), getSupportActionBar()
						.getHeight()));
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu(v);
			}
		});
		MenuItemCompat.setActionView(description, mView);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 17:
			AnalyticsEvents.recordSearchItemClick(this, "首页");
			Navigator.openSearch(this, 1);
			break;

		case 19:
			AnalyticsEvents.recordListenHistoryClick(this, "首页");
			Navigator.openHistory(this);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void registerMenuReceiver() {
		menuReceiver = new OptionsMenuReceiver(this);
		final IntentFilter playingFilter = new IntentFilter("update_playing");
		try {
			registerReceiver(menuReceiver, playingFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// The back key is consumed so the activity is not finished directly; the exit dialog
		// decides what happens next.
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void showExitDialog() {
		if (destroyed2)
			return;
		AlertDialogFragment dlgFragment = AlertDialogFragment.newInstance(
				R.string.exit_dialog_title, R.string.ok, R.string.cancel,
				R.string.hide);
		// MainFragmentCallback receives the dialog's button choices.
		dlgFragment.setCallback(new MainFragmentCallback(this));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(dlgFragment, "exitdialog");
		// commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
		// after onSaveInstanceState. The dialog may then not survive a state restore.
		ft.commitAllowingStateLoss();
	}

	// 注册网络变化广播
	private void registerNetReceiver() {
		try {
			netRegistered = true;
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			netReceiver = new NetBroadcastReceiver();
			registerReceiver(netReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterNetReceiver() {
		try {
			unregisterReceiver(netReceiver);
			// The field is cleared only when unregistering succeeds.
			netReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Selecting page 2 refreshes the category page. Selecting page 0 clears the upload and
	 * favorite flags in AudioDao and hides the read icon.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 2) {
			categoryFragment.refresh();
		}
		if (position == 0) {
			AudioDao.getInstance().clearUploadFlags();
			AudioDao.getInstance().clearFavoriteFlags();
			hideReadIcon();
		}
	}

	/**
	 * Returns true for every item, including ids that match no case.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.download:
			AnalyticsEvents.recordDownloadClick(this);
			Navigator.openDownloads(this);
			break;
		case R.id.login:
			AnalyticsEvents.recordLoginClick(this);
			Navigator.openLogin(this);
			break;
		case R.id.exit:
			AnalyticsEvents.recordExitClick(this);
			Navigator.exitApp(this);
			break;
		case R.id.recommand:
			AnalyticsEvents.recordRecommendClick(this);
			Navigator.openRecommend(this);
			break;
		case R.id.setting:
			AnalyticsEvents.recordSettingClick(this);
			Navigator.openSettings(this);
			break;
		}
		return true;
	}

	private void uploadHistory() {
		List audios = AudioDao.getInstance().getHistory();
		// Nothing is sent when the history is null or empty. No error listener is passed.
		if (audios != null && audios.size() != 0) {
			ApiRequests.syncRecordsType2(new UploadTagResponseListener(this), null,
					PlayHistoryUtils.toJsonArray(audios), "historyAdd");
		}
	}

	private void syncFavorites() {
		List favorites = AudioDao.getInstance().getFavorites();
		// If local favorites exist they are uploaded; otherwise the favorites list is requested
		// from the server.
		if (favorites != null && favorites.size() > 0) {
			ApiRequests.addFavorites(favorites, new SyncResponseListener(this), null,
					FMApplication.class.getSimpleName());
		} else {
			requestFavorites();
		}
	}

	final void requestFavorites() {
		ApiRequests.getFavoritesList(0, 1, new FavoritesResponseListener(this), null,
				FMApplication.class.getSimpleName());
	}

	public void showReadIcon() {
		readIcon.setVisibility(View.VISIBLE);
	}

	public void hideReadIcon() {
		// INVISIBLE rather than GONE keeps the icon's place in the layout, so its computed margin
		// still applies when it is shown again.
		readIcon.setVisibility(View.INVISIBLE);
	}
}
