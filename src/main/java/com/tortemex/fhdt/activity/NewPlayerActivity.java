/*
 * Runs the audio player screen. It reads a play queue and launch context from the intent, binds to
 * PlayerService, and writes the queue, index and playback mode into the shared PlayerState before
 * asking the service to play. The list under the cover switches among a play-list tab, a
 * related-items tab and a comments tab, each filled by ApiRequests calls whose listener objects
 * call back into this activity. While the activity is started, a handler-driven ticker polls the
 * service and redraws the time labels, seek bar and exit-timer label. Buttons and menu actions
 * handle download, favorite, share, seeking and track navigation, and most of them also send an
 * analytics event tagged with category and subcategory.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.fragment.IndexSelectionListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerCallback;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.BitmapUtils;
import com.tortemex.fhdt.util.CommentPostTask;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.ExitTimerSettings;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.StringCache;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.fhdt.view.LoadMoreListener;
import com.tortemex.fhdt.view.MyOnClickListener;
import com.tortemex.fhdt.view.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * One instance serves as the click, list-item, tab-change, share-result, share-target, load-more
 * and row-button listener, so every callback below reads and writes the same fields.
 */
@SuppressLint("HandlerLeak")
public class NewPlayerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, PlatformActionListener,
		IndexSelectionListener, LoadMoreListener, MyOnClickListener {
	// audio info
	List relatedList = new ArrayList();
	/**
	 * Related themes for the current Music item; onCheckedChanged uses it the same way relatedList
	 * is used for audio.
	 */
	List relatedThemes = new ArrayList(); // related list
	/**
	 * Launch origin taken from the "source" extra, and null if that extra is missing. It selects
	 * the playBackTrack branch, decides whether exitPlayer opens the main activity, and is mapped
	 * to a label in reportPageSource.
	 */
	String source = ""; // source of this playback
	/**
	 * Default background decoded in initListView at screen width by cover height. It is recycled
	 * in onDestroy.
	 */
	Bitmap backgroundBitmap;
	/**
	 * Last non-null bitmap given to setBackground. It can be the same object as backgroundBitmap.
	 */
	Bitmap playerBitmap;
	/**
	 * Value of the "objectid" extra, passed to the service by playList and syncPlayerState.
	 */
	int objectId;
	Scene scene;
	PlayerListAdapter playerAdapter;
	/**
	 * True when the queue can grow by paging. The play-list tab then leaves the load-more footer
	 * enabled until playListComplete is set.
	 */
	boolean needLoadPlayList;
	private final int pageSize = 20;
	boolean loadEnabled = true;
	ProgressDialog commentLoadingDialog;
	NoPass noPassComment;
	/**
	 * Either "init" (first page, shows the loading dialog) or "getMore" (later page).
	 * refreshCommentList chooses its footer rule from this value.
	 */
	String commentLoadMode; // init,getMore
	/**
	 * Comment page to request next. resetComments sets it to 1 and onGetMore increments it before
	 * each extra request.
	 */
	int commentPage;
	int commentTotal;
	/**
	 * Passed to bindService in bindPlayerService, then unbound and set to null in onDestroy.
	 */
	private ServiceConnection playerConnection = new PlayerServiceConnection(
			this);

	/**
	 * Bound service instance. bindPlayerService binds only while this is null. playList,
	 * syncPlayerState and togglePlayPause call into it, so they must run after binding.
	 */
	PlayerService playerService;
	/**
	 * Listener removed from the service in onDestroy before the connection is unbound.
	 */
	PlayerCallback playerStateListener = new PlayerStateListener(this);
	// audio info
	List<PlayableItem> audioQueue = new ArrayList<PlayableItem>(); // play list
	private AudioDao audioDao;
	/**
	 * Mode and queue position written into PlayerState. updateProgress copies playIndex back from
	 * PlayerState on every tick, so previous/next start from the service's current index.
	 */
	int playType, playIndex;
	/**
	 * Set from the "fromNotification" extra. exitPlayer opens NewMainActivity once when it is
	 * true, then clears it.
	 */
	private boolean fromNotification;
	RelativeLayout root;
	private String shareText;
	ProgramManager programManager;
	com.tortemex.fhdt.util.ImageLoader imageLoader;
	com.tortemex.fhdt.util.DisplayOptions imageLoadConfig;
	// ui handling
	RadioGroup sourceRadioGroup;
	RadioButton playListRadio;
	/**
	 * Carries progressUpdater and coverScroller between onStart and onStop. onDestroy clears every
	 * pending callback and message on it.
	 */
	Handler uiHandler = new PlayerDialogHandler(this);
	private com.android.volley.Response.Listener<String> audioInfoListener = new PlayerFavoriteUpdateListener(
			this);
	/**
	 * Last requests issued for subscription changes, related items and play-list pages.
	 */
	com.tortemex.fhdt.util.FormPostRequest subscribeRequest, relatedRequest,
			relatedAudioRequest;
	/**
	 * Tab state for paging. onGetMore pages the queue when it is 0 and pages comments when it is
	 * 2. onCheckedChanged sets 0 for the play list and 1 when related data is already cached.
	 */
	int playTab = 0;
	boolean musicFromMain;
	/**
	 * Play-list request mode passed to getProgramPlayList. "1" is used for the first request and
	 * shows loadPlaylistDialog; onGetMore switches it to "3" for later pages.
	 */
	String loadType = "1";
	boolean isPlayingFromService;
	/**
	 * Spinner dialogs created in initViews. Each is dismissed and set to null in onDestroy except
	 * commentLoadingDialog.
	 */
	ProgressDialog loadAudioDialog, loadSongDialog, loadRelProgramDialog,
			deleteSubscribeDialog, addSubscribeDialog, bufferingDialog,
			loadPlaylistDialog;
	/**
	 * Both runnables are posted in onStart and removed in onStop.
	 */
	private Runnable progressUpdater = new ProgressTicker(this);
	private Runnable coverScroller = new CoverScroller(this);
	// view hold
	ImageView coverView;
	ImageView iconView;
	TextView titleView, subtitleView, statusView, currentTimeView,
			totalTimeView;
	SeekBar progressBar;
	ImageButton previousButton, nextButton, playPauseButton;
	private ImageView exitTimerView;
	private TextView exitTimerYesView, audioNameView;
	private ImageButton downloadButton;
	private ImageButton shareButton;
	private ImageButton collectButton;
	private PinnedSectionListView listView;
	private View shareMenuView;
	private View downloadMenuView;
	private View collectMenuView;
	private boolean isMeizu;
	/**
	 * Touch-drag state used by the view drag listener.
	 */
	float lastTouchY, dragDeltaY;
	int progressBarTop, rootHeight;
	/**
	 * Reset to false by loadAudioDetail whenever a play-list page is requested. It is then used as
	 * the no-more flag for the play-list footer.
	 */
	boolean isScrolling, playListComplete;
	boolean dragUp, movingDown;
	ImageView timerIconView;
	private com.android.volley.Response.Listener<String> relatedResponseListener = new PlayListResponseListener(
			this);
	com.android.volley.Response.Listener<String> themeResponseListener = new MusicListResponseListener(
			this);
	com.android.volley.Response.ErrorListener commentErrorListener = new DismissDialogErrorListener(
			this);
	private com.android.volley.Response.ErrorListener relatedErrorListener = new PlayListErrorListener(
			this);
	EditText commentEditText;
	View.OnTouchListener touchListener = new PlayerViewDragListener(this);
	TextView commentHintView;
	Button publishButton;
	Comment replyComment;
	/**
	 * All comments fetched for the current item, and those already displayed. refreshCommentList
	 * compares the two to decide whether more pages remain.
	 */
	List comments = new ArrayList(), commentsShown = new ArrayList();
	/**
	 * Receives the result messages of CommentPostTask through CommentMessageCallback.
	 */
	private Handler commentHandler = new Handler(new CommentMessageCallback(
			this));
	/**
	 * Analytics labels from the extras, set to "unknow" when missing or empty. They go into every
	 * getStatParams map and are passed to the service in playList.
	 */
	private String category;
	private String subcategory;

	/**
	 * Static forwarder: it takes the activity as an explicit argument and calls the matching
	 * instance method with the same arguments. The forwarders below work the same way.
	 */
	static void access$5400(NewPlayerActivity activity, Bitmap bitmap) {
		activity.setBackground(bitmap);
	}

	static void access$5500(NewPlayerActivity activity, AudioItem audio) {
		activity.toggleProgramSubscription(audio);
	}

	static void access$5600(NewPlayerActivity activity, AudioItem audio,
			boolean isFirstRequest, boolean autoPlay) {
		activity.loadAudioDetail(audio, isFirstRequest, autoPlay);
	}

	static void access$5700(NewPlayerActivity activity, PlayableItem data) {
		activity.updatePlayerInfo(data);
	}

	static void access$5800(NewPlayerActivity activity, String audioId,
			int programid) {
		activity.fetchAudioUrl(audioId, programid);
	}

	static void access$6000(NewPlayerActivity activity, String eventId,
			HashMap map) {
		activity.trackEvent(eventId, map);
	}

	static void access$6100(NewPlayerActivity activity, List dataSource,
			int index) {
		activity.playQueueItem(dataSource, index);
	}

	static void access$8800(NewPlayerActivity activity, String bgUrl,
			int programid) {
		activity.loadCoverImage(bgUrl, programid);
	}

	static void access$9500(NewPlayerActivity activity, String programId) {
		activity.loadProgramInfo(programId);
	}

	static void access$10000(NewPlayerActivity activity, String url) {
		activity.loadComments(url);
	}

	static void access$10100(NewPlayerActivity activity, boolean destroyed) {
		activity.finishListLoad(destroyed);
	}

	/**
	 * Setup order matters: initServices creates the image loader and DAO before initViews posts
	 * ReloadRunnable, and parseIntentExtras fills the queue and context before any playback
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPlayingFromService = false;
		// Registered here and unregistered at the end of onDestroy.
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_new_player);
		// Hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initServices();
		isMeizu = DeviceInfo.isMeizu();
		parseIntentExtras();
		initViews();
	}

	/**
	 * Handles a new launch into the existing instance. setIntent makes later getIntent calls see
	 * the new extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		fromNotification = getIntent().getBooleanExtra("fromNotification",
				false);
		// The flag was read into the field above, so removing it lets parseIntentExtras fall back
		// to the value just read instead of reading it again.
		getIntent().removeExtra("fromNotification");
		// Only an intent with extras replaces the queue and restarts playback. An intent without
		// extras leaves the current session running.
		if (getIntent().getExtras() != null) {
			parseIntentExtras();
			playBackTrack();
		}
	}

	/**
	 * With isMeizu false there is no options menu and the share, download and favorite buttons
	 * come from the layout. Otherwise three always-shown action items are added, each with a
	 * custom action view that is inflated once, cached, and wired to onClick.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isMeizu) {
			return false;
		}
		MenuItem downloadItem = menu.add(0, 82, 0, "下载");
		if (downloadMenuView == null) {
			downloadMenuView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_download, null);
			downloadButton = (ImageButton) downloadMenuView
					.findViewById(R.id.download);
			downloadButton.setOnClickListener(this);
		}
		MenuItemCompat.setActionView(downloadItem, downloadMenuView);
		MenuItemCompat.setShowAsAction(downloadItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem favItem = menu.add(0, 84, 1, "喜欢");
		if (collectMenuView == null) {
			collectMenuView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_fav, null);
			collectButton = (ImageButton) collectMenuView
					.findViewById(R.id.collect);
			collectButton.setOnClickListener(this);
		}
		MenuItemCompat.setActionView(favItem, collectMenuView);
		MenuItemCompat.setShowAsAction(favItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem shareItem = menu.add(0, 81, 3, "分享");
		if (shareMenuView == null) {
			shareMenuView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_share, null);
			shareButton = (ImageButton) shareMenuView.findViewById(R.id.share);
			shareButton.setOnClickListener(this);
		}
		MenuItemCompat.setActionView(shareItem, shareMenuView);
		MenuItemCompat.setShowAsAction(shareItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * On non-isMeizu devices the item ids 81 to 84 are consumed and do nothing. Real presses
	 * arrive through the action views' buttons in onClick.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (isMeizu) {
			return super.onOptionsItemSelected(item);
		}
		boolean result;
		int itemId = item.getItemId();
		switch (itemId) {
		case 81:
		case 82:
		case 83:
		case 84:
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported here, paired with the page start and resume in onResume.
		MobclickAgent.onPageEnd(getString(R.string.umeng_player));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_player));
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning to the screen also counts as a view.
		reportPageSource();
	}

	/**
	 * Maps known source keys to localized labels before reporting the "vodPalyer" event. For
	 * example "home" becomes value_umeng_main. Any other value, including null, is reported
	 * unchanged.
	 */
	private void reportPageSource() {
		HashMap map = getStatParams();
		String statSource = this.source;
		if ("collect".equals(this.source)) {
			statSource = getString(R.string.title_activity_collect);
		} else if ("listen_history".equals(this.source)) {
			statSource = getString(R.string.value_umeng_history);
		} else if ("downloaded".equals(this.source)) {
			statSource = getString(R.string.download);
		} else if ("program".equals(this.source)) {
			statSource = getString(R.string.title_activity_programdetail);
		} else if ("home".equals(this.source)) {
			statSource = getString(R.string.value_umeng_main);
		} else if ("channel".equals(this.source)) {
			statSource = getString(R.string.value_umeng_category);
		}
		map.put("source", statSource);
		trackEvent("vodPalyer", map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			// Clearing every pending post stops the ticker and the cover scroller from running
			// after the fields below are set to null.
			uiHandler.removeCallbacksAndMessages(null);
		}
		// Cancels outstanding network requests tagged with this class's simple name, which is the
		// tag every ApiRequests call here passes, so late responses do not reach a destroyed
		// activity.
		FMApplication.getInstance().cancelPendingRequests(
				NewPlayerActivity.class.getSimpleName());
		playerAdapter = null;
		dismissDialog(loadSongDialog);
		loadSongDialog = null;
		dismissDialog(loadRelProgramDialog);
		loadRelProgramDialog = null;
		relatedList = null;
		dismissDialog(loadAudioDialog);
		loadAudioDialog = null;
		dismissDialog(loadPlaylistDialog);
		loadPlaylistDialog = null;
		dismissDialog(addSubscribeDialog);
		addSubscribeDialog = null;
		dismissDialog(deleteSubscribeDialog);
		deleteSubscribeDialog = null;
		dismissDialog(bufferingDialog);
		bufferingDialog = null;
		audioQueue = null;
		if (relatedThemes != null) {
			relatedThemes = null;
		}
		if (scene != null) {
			scene = null;
		}
		if (playerBitmap != null) {
			playerBitmap = null;
		}
		// Only backgroundBitmap is recycled. playerBitmap can refer to the same object, because
		// initListView passes backgroundBitmap to setBackground.
		if (backgroundBitmap != null) {
			if (!backgroundBitmap.isRecycled()) {
				backgroundBitmap.recycle();
			}
			backgroundBitmap = null;
		}
		// The state listener is removed before unbinding. The try block catches unbindService's
		// IllegalArgumentException when no binding exists, and any other failure here.
		try {
			if (playerService != null) {
				playerService.removeListener(playerStateListener);
				playerService = null;
			}
			if (playerStateListener != null) {
				playerStateListener = null;
			}
			if (playerConnection != null) {
				unbindService(playerConnection);
				playerConnection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityRegistry.getInstance().unregister(this);
	}

	/**
	 * Null-safe, and dismisses only when the dialog is currently showing.
	 */
	private void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Creates spinner dialogs that cannot be closed by an outside touch but can be cancelled with
	 * back. Each cancel listener receives this activity.
	 */
	private void initViews() {
		commentLoadingDialog = new ProgressDialog(this);
		commentLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		commentLoadingDialog.setCanceledOnTouchOutside(false);
		loadAudioDialog = new ProgressDialog(this);
		loadAudioDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadAudioDialog.setMessage(getString(R.string.loading_audio));
		loadAudioDialog.setCanceledOnTouchOutside(false);
		loadAudioDialog
				.setOnCancelListener(new PlayerCancelListener(this));
		deleteSubscribeDialog = new ProgressDialog(this);
		deleteSubscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		deleteSubscribeDialog.setMessage(getString(R.string.deleting_subscribe));
		deleteSubscribeDialog.setCanceledOnTouchOutside(false);
		deleteSubscribeDialog
				.setOnCancelListener(new PlayerSubscribeCancelListener(this));
		findViewById(R.id.player_ib_finish).setOnClickListener(this);
		audioNameView = (TextView) findViewById(R.id.audio_name);
		exitTimerView = (ImageView) findViewById(R.id.exit_timer);
		exitTimerYesView = (TextView) findViewById(R.id.exit_timer_yes);
		exitTimerView.setOnClickListener(this);
		exitTimerYesView.setOnClickListener(this);
		bufferingDialog = new ProgressDialog(this);
		bufferingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bufferingDialog.setMessage(getString(R.string.buffering));
		bufferingDialog.setCanceledOnTouchOutside(false);
		bufferingDialog
				.setOnCancelListener(new PreparingCancelListener(this));
		addSubscribeDialog = new ProgressDialog(this);
		addSubscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		addSubscribeDialog.setMessage(getString(R.string.adding_subscribe));
		addSubscribeDialog.setCanceledOnTouchOutside(false);
		addSubscribeDialog
				.setOnCancelListener(new OperationCancelListener(this));
		loadSongDialog = new ProgressDialog(this);
		loadSongDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadSongDialog.setMessage(getString(R.string.getting_song));
		loadSongDialog.setCanceledOnTouchOutside(false);
		loadSongDialog
				.setOnCancelListener(new PlaybackDialogCancelListener(this));
		loadRelProgramDialog = new ProgressDialog(this);
		loadRelProgramDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadRelProgramDialog.setMessage(getString(R.string.getting_rel_program));
		loadRelProgramDialog.setCanceledOnTouchOutside(false);
		loadRelProgramDialog
				.setOnCancelListener(new TaskCancelListener(this));
		loadPlaylistDialog = new ProgressDialog(this);
		loadPlaylistDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadPlaylistDialog.setMessage(getString(R.string.getting_program_playlist));
		loadPlaylistDialog.setCanceledOnTouchOutside(false);
		loadPlaylistDialog
				.setOnCancelListener(new ProgressCancelListener(this));
		listView = (PinnedSectionListView) findViewById(R.id.main_list);
		listView.setDividerHeight(0);
		// On isMeizu devices the bottom button bar is hidden and shareButton, downloadButton and
		// collectButton come from the action views built in onCreateOptionsMenu. Otherwise they
		// are taken from the layout here.
		if (isMeizu) {
			findViewById(R.id.player_divider).setVisibility(View.GONE);
			findViewById(R.id.bottom_view).setVisibility(View.GONE);
		} else {
			shareButton = (ImageButton) findViewById(R.id.share);
			shareButton.setOnClickListener(this);
			downloadButton = (ImageButton) findViewById(R.id.download);
			downloadButton.setOnClickListener(this);
			collectButton = (ImageButton) findViewById(R.id.collect);
			collectButton.setOnClickListener(this);
		}
		// The reload runs only after the list view has been attached and can measure itself.
		listView.post(new ReloadRunnable(this));
	}

	/**
	 * Sizes the default background to the screen width by the cover height, installs the adapter
	 * and its listeners, and marks the list as having no more items.
	 */
	final void initListView() {
		int coverHeight = computeCoverHeight();
		backgroundBitmap = BitmapUtils.decodeBitmap(getResources(),
				R.drawable.player_default_bg,
				getResources().getDisplayMetrics().widthPixels, coverHeight);
		setBackground(backgroundBitmap);
		playerAdapter = new PlayerListAdapter(this);
		listView.setAdapter(playerAdapter);
		listView.setMyOnclickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnGetMoreListener(this);
		finishListLoad(true);
		// Scrolls so row 2 sits halfway down the screen. On a 1920 px tall display its top is
		// placed at 960 px.
		listView.setSelectionFromTop(2, getResources().getDisplayMetrics().heightPixels / 2);
	}

	/**
	 * Shows a toast and returns false when the comment box is empty.
	 */
	final boolean checkCommentNotEmpty() {
		if (TextUtils.isEmpty(commentEditText.getText())) {
			showToast("请填写评论内容！");
			return false;
		}
		return true;
	}

	/**
	 * Arguments are passed on by position: the first becomes submitComment's docName value, the
	 * second its docUrl value, and the third the doc sent with saveCommentData.
	 */
	final void publishComment(String coverUrl, String categoryName,
			String keyword) {
		// 根据保存的状态判断是回复还是评论
		if (replyComment == null) { // 评论
			submitComment(null, commentEditText.getText().toString(), coverUrl,
					categoryName, keyword);
		} else { // 回复
			submitComment(replyComment, commentEditText.getText().toString(),
					coverUrl, categoryName, keyword);
			// The reply target is cleared after one use, so the next publish is a top-level
			// comment unless a reply is chosen again.
			replyComment = null;
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(commentEditText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Passing true disables the load-more footer. onLoadComplete then ends the footer's loading
	 * state.
	 */
	void finishListLoad(boolean noMore) {
		listView.setNoMoreItems(noMore);
		listView.onLoadComplete();
	}

	/**
	 * A null bitmap is ignored, so the previous background stays.
	 */
	void setBackground(Bitmap b) {
		if (b != null) {
			playerBitmap = b;
		}
	}

	/**
	 * Handle click events of main interaction buttons.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.player_ib_finish:
			exitPlayer();
			break;
		case R.id.exit_timer:
			openExitTimer();
			break;
		case R.id.exit_timer_yes:
			openExitTimer();
			break;
		// Only an AudioItem can be downloaded. For a Music item the press does nothing.
		case R.id.download:

			PlayableItem playable = getCurrentItem();
			if (playable != null && playable instanceof AudioItem) {
				handleDownloadClick((AudioItem) playable, (ImageButton) view);
			}
			break;
		// Toggles the favorite for either item type, then redraws the icon from the stored
		// favorite state.
		case R.id.collect:

			PlayableItem playable2 = getCurrentItem();
			if (playable2 != null) {
				trackEvent("vodFavorite", getStatParams());
				if (playable2 instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playable2;
					FavoritesHelper.toggleAudioFavorite(audioItem);
					updateCollectIcon(audioItem);
				} else if (playable2 instanceof Music) {
					Music music = (Music) playable2;
					FavoritesHelper.toggleMusicFavorite(music);
					updateMusicCollectIcon(music);
				}
			}
			break;
		case R.id.share:
			// Sharing needs a current item. The dialog is added with commitAllowingStateLoss, so
			// the commit still goes ahead if the activity state has already been saved.
			if (getCurrentItem() == null) {
				return;
			}
			trackEvent("vodShare", getStatParams());
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(new ShareDialogFragment(), "audioshare");
			transaction.commitAllowingStateLoss();
			break;
		case R.id.to_pervious:
			playPrevious();
			break;
		case R.id.back_15:
			rewind(15);
			break;
		case R.id.playorpause:
			togglePlayPause((ImageButton) view);
			break;
		case R.id.forward_15:
			fastForward(15);
			break;
		case R.id.to_next:
			playNext();
			break;
		}
	}

	/**
	 * Checks network first, then mounted storage, and shows a toast for the first check that
	 * fails.
	 */
	private void handleDownloadClick(AudioItem audio,
			ImageButton downloadButton) {
		if (audio != null) {
			if (isNetworkAvailable()) {
				if (StoragePaths.isCurrentMounted()) {
					startDownload(audio);
				} else {
					showToast(getString(R.string.SDCARD_NOT_FOUND));
				}
			} else {
				showToast(getString(R.string.no_network));
			}
		}
	}

	/**
	 * Refuses the download if the item is already recorded as "downloaded", if free space is 0, or
	 * if free space is less than getTotalFileSize() times 1024. For a size of 5000, 5,120,000
	 * units must be free.
	 */
	private void startDownload(AudioItem audio) {
		if (audio != null) {
			if (audioDao.hasAudioWithOperation(audio.getAudioId(), "downloaded")) {
				showToast(getString(R.string.audio_downloaded_yet));
			} else if (StoragePaths.getCurrentFreeSpace() == 0L) {
				showToast(getString(R.string.sdcard_unable));
			} else if (StoragePaths.getCurrentFreeSpace() < audio
					.getTotalFileSize() * 1024) {
				showToast(getString(R.string.sdcard_no_space));
			} else {
				// The multiplied size is stored back on the item before it is inserted into the
				// DAO and sent to DownloadService. A second press is stopped by the "downloaded"
				// check above and by the button being disabled.
				trackEvent("vodDownload", getStatParams());
				audio
						.setDownLoadStatus(DownloadConstants.STATUS_DOWNLOADING);
				audio.setOperationType("downloaded");
				audio.setTotalFileSize(audio.getTotalFileSize() * 1024);
				AudioDao.getInstance().insertAudio(audio);
				Intent intent = new Intent(this,
						DownloadService.class);
				intent.putExtra("download_audio", audio);
				intent.setAction(DownloadConstants.DOWNLOAD_AUDIO);
				startService(intent);
				showToast(getString(R.string.audio_download_start));
				downloadButton.setImageDrawable(getResources().getDrawable(
						R.drawable.download_icon_pressed));
				downloadButton.setEnabled(false);
			}
		}
	}

	/**
	 * Pressed icon when the audio is a favorite. Otherwise a device-specific normal icon, chosen
	 * by isMeizu.
	 */
	private void updateCollectIcon(AudioItem audio) {
		if (audio != null) {
			if (FavoritesHelper.isAudioFavorite(audio)) {
				collectButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collect_icon_pressed));
			} else {
				if (isMeizu) {
					collectButton.setImageDrawable(getResources().getDrawable(
							R.drawable.meizu_icon_fav));
				} else {
					collectButton.setImageDrawable(getResources().getDrawable(
							R.drawable.collect_icon));
				}

			}
		}
	}

	/**
	 * At the last index only a toast is shown. For example, with 5 items index 4 shows the toast
	 * and index 2 moves to 3 and plays that item.
	 */
	private void playNext() {
		trackEvent("vodNext", getStatParams());
		if (audioQueue == null) {
			return;
		}
		if (audioQueue.size() == 0) {
			return;
		} else if (playIndex == audioQueue.size() - 1) {
			showToast(getString(R.string.last_audio_yet));
		} else if (playIndex < audioQueue.size() - 1) {
			playIndex++;

			playQueueItem(audioQueue, playIndex);
		}

	}

	/**
	 * Three cases. A stopped player replays the queue from playIndex through playList. A playing
	 * player is paused and shows the play icon. Otherwise playback resumes and shows the pause
	 * icon. Any exception is printed and ignored.
	 */
	private void togglePlayPause(ImageButton togglePauseButton) {
		try {
			if ("stop".equals(PlayerState.getStatus())) {
				playList(audioQueue, playIndex);

			} else if (playerService.isPlaying()) {
				trackEvent("vodPause", getStatParams());
				togglePauseButton.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_play_nor));
				pausePlayback();
			} else {
				trackEvent("vodResume", getStatParams());
				togglePauseButton.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_play_stop_nor));
				resumePlayback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resumePlayback() {
		try {

			playerService.resumePlayback(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pausePlayback() {
		if (playerService != null) {
			try {
				playerService.pausePlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirror of playNext: index 0 shows a toast, and a higher index moves back one and plays.
	 */
	private void playPrevious() {
		trackEvent("vodPrevious", getStatParams());
		if (audioQueue == null) {
			return;
		}
		if (audioQueue.size() == 0) {
			return;
		} else if (playIndex == 0) {
			showToast(getString(R.string.first_audio_yet));
		} else if (playIndex > 0) {
			playIndex--;

			playQueueItem(audioQueue, playIndex);
		}

	}

	@Override
	public void onBackPressed() {
		exitPlayer();
	}

	/**
	 * Finishes first, then starts NewMainActivity for "push" or "url" launches and for a
	 * notification launch. FLAG_ACTIVITY_NO_USER_ACTION keeps these starts from triggering
	 * onUserLeaveHint.
	 */
	private void exitPlayer() {
		setResult(RESULT_OK);
		finish();
		if ("push".equals(source) || "url".equals(source)) {
			startActivity(new Intent(this, NewMainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
		}
		if (fromNotification) {
			fromNotification = false;
			startActivity(new Intent(this, NewMainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
		}
		if (source != null && source.equals("url")) {
			startActivity(new Intent(this, NewMainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
		}

	}

	/**
	 * Records a click-type "vodBack" event, then asks the service to step back by the amount the
	 * callers pass, 15.
	 */
	private void rewind(int duration) {
		HashMap map = getStatParams();
		map.put("type", getString(R.string.value_umeng_click));
		trackEvent("vodBack", map);
		if (playerService != null) {
			playerService.seekBackward(duration);
		}
	}

	/**
	 * Same as rewind, but logs "vodForward" and steps forward.
	 */
	private void fastForward(int duration) {
		HashMap map = getStatParams();
		map.put("type", getString(R.string.value_umeng_click));
		trackEvent("vodForward", map);
		if (playerService != null) {
			playerService.seekForward(duration);
		}
	}

	/**
	 * Cover height is the screen height minus the status bar, the operator bar and two function
	 * bars. For example 1920 - 72 - (300 + 120 + 120) = 1308.
	 */
	final int computeCoverHeight() {
		float height = getResources()
				.getDimension(R.dimen.player_operator_height)
				+ getResources().getDimension(R.dimen.player_fun_height)
				+ getResources().getDimension(R.dimen.player_fun_height);
		return (int) (getResources().getDisplayMetrics().heightPixels
				- getStatusBarHeight() - height);
	}

	/**
	 * The status bar height is taken as the top of the window's visible display frame.
	 */
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * Creates the image loader with fade-in off, initializes ShareSDK before any share runs, and
	 * caches the DAO and program manager singletons.
	 */
	private void initServices() {
		imageLoader = new com.tortemex.fhdt.util.ImageLoader(
				getApplicationContext());
		imageLoader.setFadeIn(false);
		imageLoadConfig = new com.tortemex.fhdt.util.DisplayOptions();
		ShareSDK.initSDK(this);
		audioDao = AudioDao.getInstance();
		programManager = ProgramManager.getInstance();
	}

	/**
	 * Three states. PLAY_TO_END shows the active timer icon. No timer or no remaining time shows
	 * the idle icon. Otherwise the text label shows a zero-padded mm:ss countdown.
	 */
	public void updateExitTimerView() {
		// 刷新闹钟状态
		if (exitTimerView == null || exitTimerYesView == null) {
			return;
		}
		if (ExitTimerSettings.exitTime == ExitTimerSettings.PLAY_TO_END) {
			exitTimerView.setVisibility(View.VISIBLE);
			exitTimerYesView.setVisibility(View.GONE);
			exitTimerView.setImageResource(R.drawable.exit_timering);
		} else {
			if (ExitTimerSettings.exitTime <= 0
					|| ExitTimerSettings.remainingTime <= 0) {
				exitTimerView.setImageResource(R.drawable.exit_timer);
				exitTimerView.setVisibility(View.VISIBLE);
				exitTimerYesView.setVisibility(View.GONE);
			} else {
				exitTimerView.setVisibility(View.GONE);
				exitTimerYesView.setVisibility(View.VISIBLE);
				// Whole minutes and leftover seconds of remainingTime in milliseconds. 125000
				// gives 2 and 5, shown as "02:05". Minutes are not capped, so 6000000 shows
				// "100:00".
				long left = ExitTimerSettings.remainingTime / 1000
						/ 60;
				long second = ExitTimerSettings.remainingTime / 1000 % 60;
				StringBuilder builder = new StringBuilder();
				if (left < 10) {
					builder.append(0);
				}
				builder.append(left);
				builder.append(":");
				if (second < 10) {
					builder.append(0);
				}
				builder.append(second);
				exitTimerYesView.setText(builder.toString());
			}
		}
	}

	/**
	 * Reads the queue and context from the extras. Missing numbers default to 0, a missing
	 * "play_list" leaves audioQueue null, and fromNotification defaults to its current value.
	 */
	private void parseIntentExtras() {
		fromNotification = getIntent().getBooleanExtra("fromNotification",
				fromNotification);
		getIntent().removeExtra("fromNotification");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			playType = extras.getInt("play_type", 0);
			audioQueue = (ArrayList) extras.getSerializable("play_list");
			needLoadPlayList = extras.getBoolean("needLoadPlayList", false);
			playIndex = extras.getInt("play_index", 0);
			scene = (Scene) extras.getSerializable("music_theme");
			source = extras.getString("source");
			objectId = extras.getInt("objectid");
			musicFromMain = extras.getBoolean("musicFromMain", false);
			category = extras.getString("category");
			if (TextUtils.isEmpty(category)) {
				category = "unknow";
			}
			subcategory = extras.getString("subcategory");
			if (TextUtils.isEmpty(subcategory)) {
				subcategory = "unknow";
			}
		}
	}

	// implement player
	final void bindPlayerService() {
		if (playerService == null) {
			bindService(new Intent(this, PlayerService.class), playerConnection,
					Context.BIND_AUTO_CREATE);
			startService(new Intent(this, PlayerService.class));
		} else {
			playQueueItem(audioQueue, playIndex);
		}
	}

	/**
	 * Keeps a track that is already playing instead of restarting it. If the player is active and
	 * the chosen item has the same play id as the current one, playback continues and only the
	 * screen is refreshed. A different item stops the player and starts the new one. An inactive
	 * player just plays. An index of -1 throws inside the try and is only printed.
	 */
	void playQueueItem(List dataSource, int playIndex) {
		try {
			PlayableItem data = (PlayableItem) dataSource.get(playIndex);
			if (PlayerState.isActive()) {
				PlayableItem currentItem = getCurrentItem();
				if (currentItem == null) {
					playList(dataSource, playIndex);
				} else if (data != null
						&& data.getPlayAudioId().equals(
								currentItem.getPlayAudioId())) {
					isPlayingFromService = true;
					// equals compares list contents. If this activity's queue differs from the
					// service's, ours is pushed into PlayerState; otherwise the activity adopts
					// the service's queue, index, mode and context.
					if (audioQueue != null
							&& !audioQueue.equals(PlayerState.getPrograms())) {
						syncPlayerState();
					} else {
						audioQueue = PlayerState.getPrograms();
						this.playIndex = PlayerState.getIndex();
						playType = PlayerState.getPlaybackMode();
						needLoadPlayList = playerService.isNeedLoadPlayList();
						source = playerService.getSource();
						objectId = playerService
								.getObjectId();
					}
					if (data != null && data instanceof AudioItem) {
						AudioItem audio = (AudioItem) data;
						loadProgramInfo(audio.getProgramid() + "");
						fetchAudioUrl(audio.getItemid() + "",
								audio.getProgramid());
						// For a pageable queue the footer follows playListComplete; otherwise
						// paging is turned off.
						if (needLoadPlayList) {
							finishListLoad(playListComplete);
						} else {
							finishListLoad(true);
						}
					} else if (data != null && data instanceof Music) {
						if (backgroundBitmap != null) {
							setBackground(backgroundBitmap);
						}
					}
					updatePlayerInfo(data);
					if (playerAdapter != null) {
						playerAdapter.notifyDataSetChanged();
					}

				} else {
					playerService.stopPlayerNow();
					playList(dataSource, playIndex);
				}
			} else {
				playList(dataSource, playIndex);
			}
			playerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes this activity's queue, index, mode and context into PlayerState and the service
	 * without starting playback. playerService must be bound.
	 */
	final void syncPlayerState() {
		PlayerState.setPrograms(audioQueue);
		PlayerState.setIndex(playIndex);
		PlayerState.setPlaybackMode(playType);
		playerService.setNeedLoadPlayList(needLoadPlayList);
		playerService.setSource(source);
		playerService.setObjectId(objectId);
	}

	/**
	 * An AudioItem shows its name, a disabled pressed download icon if already downloaded, and its
	 * favorite state. Any other item is cast to Music: the title falls back to the song name when
	 * empty, and download is always disabled.
	 */
	void updatePlayerInfo(PlayableItem data) {
		if (data != null) {
			if (data instanceof AudioItem) {
				AudioItem audio = (AudioItem) data;
				audioNameView.setText(audio.getAudioName());
				audioNameView.setSelected(true);
				if (audioDao.hasAudioWithOperation(audio.getAudioId(), "downloaded")) {
					downloadButton.setImageDrawable(getResources().getDrawable(
							R.drawable.download_icon_pressed));
					downloadButton.setEnabled(false);
				} else {
					if (isMeizu) {
						downloadButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.meizu_icon_download));
					} else {
						downloadButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.download_icon));
					}
					downloadButton.setEnabled(true);
				}
				updateCollectIcon(audio);
			} else {
				Music music = (Music) data;
				String musicName = music.getTitle();
				if (TextUtils.isEmpty(musicName)) {
					musicName = music.getSongname();
				}
				audioNameView.setText(musicName);
				audioNameView.setSelected(true);
				updateMusicCollectIcon(music);
				downloadButton.setImageDrawable(getResources().getDrawable(
						R.drawable.download_icon_unable));
				downloadButton.setEnabled(false);
			}
		}
	}

	/**
	 * Requests the program's favorite info. The response goes to audioInfoListener and no error
	 * listener is passed.
	 */
	void loadProgramInfo(String programId) {
		ApiRequests.getProgramFavInfo(programId, audioInfoListener, null,
				NewPlayerActivity.class.getSimpleName());
	}

	private void updateMusicCollectIcon(Music music) {
		if (FavoritesHelper.isMusicFavorite(music)) {
			collectButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collect_icon_pressed));
		} else {
			if (isMeizu) {
				collectButton.setImageDrawable(getResources().getDrawable(
						R.drawable.meizu_icon_fav));
			} else {
				collectButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collect_icon));
			}
		}
	}

	/**
	 * Order matters: queue, index and mode go into PlayerState and the context into the service
	 * before playCurrentItem, so the service starts the right item. A null or empty list does
	 * nothing.
	 */
	public void playList(List dataSource, int playIndex) {
		try {
			if (dataSource != null && dataSource.size() > 0) {
				PlayerState.setPrograms(dataSource);
				PlayerState.setIndex(playIndex);
				PlayerState.setPlaybackMode(playType);
				playerService.setCategory(category);
				playerService.setSubcategory(subcategory);
				playerService.setSource(source);
				playerService.setNeedLoadPlayList(needLoadPlayList);
				playerService.setObjectId(objectId);
				playerService.playCurrentItem();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle click events of main interaction buttons.
	 */
	@Override
	public void myOnClick(View view) {
		// Handles the same transport buttons as onClick, for views delivered through the list
		// view's row-button listener.
		switch (view.getId()) {
		case R.id.to_pervious:
			playPrevious();
			break;
		case R.id.back_15:
			rewind(15);
			break;
		case R.id.playorpause:
			togglePlayPause((ImageButton) view);
			break;
		case R.id.forward_15:
			fastForward(15);
			break;
		case R.id.to_next:
			playNext();
			break;
		}
	}

	/**
	 * Taken from PlayerState rather than audioQueue, so it reflects what the service holds even
	 * when the two lists differ.
	 */
	final PlayableItem getCurrentItem() {
		return PlayerState.getCurrentProgram();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position < playerAdapter.getCount()) {
			// Row position 2 is handled on its own: for an AudioItem it opens that item's program
			// detail and closes the player. For any other item the tap is ignored.
			if (position == 2) {
				PlayableItem currentItem = getCurrentItem();
				if (currentItem != null && currentItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) currentItem;
					openProgramDetail(audioItem.getProgramid(),
							audioItem.getChannelId(),
							audioItem.getAudioType(),
							audioItem.getChannelName());
					finish();
				}
				return;
			}
			Object object = playerAdapter.getItem(position);
			if (object != null) {
				if (object instanceof AudioItem) {
					MobclickAgent.onEvent(this, "vodPlayListClick",
							getStatParams());
					AudioItem audioItem = (AudioItem) object;
					// A free item (ispay 0) plays. A paid item that is not bought plays only when
					// allowTrialplay is not "0"; otherwise a buy-first toast is shown. A bought
					// item plays.
					if (audioItem.getIspay() == 0) {
						playQueueItem(audioQueue,
								audioQueue.indexOf(audioItem));
					} else {
						if (audioItem.getIsbuy() == 0) {
							if (audioItem.getAllowTrialplay().equals("0")) {
								showToast(getString(R.string.buy_first));
							} else {
								playQueueItem(audioQueue,
										audioQueue.indexOf(audioItem));
							}
						} else {
							playQueueItem(audioQueue,
									audioQueue.indexOf(audioItem));
						}
					}
				} else if (object instanceof Music) {
					MobclickAgent.onEvent(this, "vodPlayListClick",
							getStatParams());
					Music music = (Music) object;
					playQueueItem(audioQueue, audioQueue.indexOf(music));
				} else if (object instanceof RelProgram) {
					RelProgram relProgram = (RelProgram) object;
					// Maps the related program's category to a detail type: 3 becomes 1, 5 stays
					// 2, and anything else becomes 0. Type 1 later opens VoiceStoryActivity.
					int categoryId = relProgram.getCategoryid();
					int category = 2;
					switch (categoryId) {
					case 3:
						category = 1;
						break;
					case 5:
						break;
					default:
						category = 0;
						break;
					}
					openProgramDetail(relProgram.getProgramid(),
							relProgram.getChannelid(), category, "");
					finish();
					MobclickAgent.onEvent(this, "vodRelatedClick",
							getStatParams());
				} else if (object instanceof Scene) {
					MobclickAgent.onEvent(this, "vodRelatedClick",
							getStatParams());
					// A tapped scene replaces the current theme, loads its songs, and switches
					// back to the play-list tab.
					scene = (Scene) object;
					if (scene != null) {
						loadThemeById(scene.getThemeid());
						sourceRadioGroup
								.check(R.id.radio_play_list);
					}
				}
			}
		}
	}

	/**
	 * Type 1 opens VoiceStoryActivity with its own category label, type 2 gets a different label,
	 * and every other type opens ProgramDetailActivity with the default label. The subcategory is
	 * the given name, which is empty for related programs.
	 */
	private void openProgramDetail(int programid, int categoryid, int type,
			String categoryName) {
		Bundle bundle = new Bundle();
		bundle.putInt("ID", programid);
		bundle.putBoolean("push", false);
		bundle.putString("source", "player");
		bundle.putInt("objectid", categoryid);
		String typeStr = "节目";
		if (type == 1) {
			typeStr = "有声书";
		} else if (type == 2) {
			typeStr = "公开课";
		}
		bundle.putString("category", typeStr);
		bundle.putString("subcategory", categoryName);
		Intent intentDetail = new Intent();
		if (type == 1) {
			intentDetail.setClass(this, VoiceStoryActivity.class);
		} else {
			intentDetail
					.setClass(this, ProgramDetailActivity.class);
		}
		intentDetail.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intentDetail.putExtras(bundle);
		startActivity(intentDetail);
	}

	/**
	 * Logs the event and opens the exit-timer screen, whose setting updateExitTimerView later
	 * reads.
	 */
	private void openExitTimer() {
		trackEvent("vodTimingExit", getStatParams());
		Intent intent = new Intent(this, ExitTimerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
	}

	/**
	 * The index is the view id chosen in the share dialog. Each case builds share text and a link
	 * through buildShareUrl and passes them to a per-target helper. Audio uses item type 1 and its
	 * own category; Music uses type 3 and category 4 in the link.
	 */
	@Override
	public void onIndexSelected(int index) {
		PlayableItem currentItem = getCurrentItem();
		if (currentItem == null) {
			return;
		}
		switch (index) {
		case R.id.sina:
			if (currentItem instanceof AudioItem) {
				AudioItem item = (AudioItem) currentItem;
				shareText = "我正在听\"" + item.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ item.getProgramName() + "）";
				shareToSinaWeibo(String.valueOf(item.getAudioId()),
						1, item.getsmallimgpath(), shareText,
						buildShareUrl(item.getCategoryid(),
								item.getProgramid(),
								String.valueOf(item.getAudioId()),
								"program", "weibo"),
						"2");
			} else if (currentItem instanceof Music) {
				Music music = (Music) currentItem;
				shareText = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ "）";
				shareToSinaWeibo(String.valueOf(music.getSongid()),
						3, music.getAlbumimg(), shareText,
						buildShareUrl(4, music.getThemeid(),
								music.getSongid(), "music",
								"weibo"), "2");
			}
			break;
		case R.id.qq:
			if (currentItem instanceof AudioItem) {
				AudioItem item = (AudioItem) currentItem;
				shareText = "我正在听\"" + item.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ item.getProgramName() + "）";
				shareToQq(String.valueOf(item.getAudioId()),
						String.valueOf(item.getProgramid()), 1,
						item.getsmallimgpath(), shareText,
						buildShareUrl(item.getCategoryid(),
								item.getProgramid(),
								String.valueOf(item.getAudioId()),
								"program", "qzone"),
						"2");
			} else if (currentItem instanceof Music) {
				Music music = (Music) currentItem;
				shareText = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ "）";
				shareToQq(music.getSongid(), "0", 3,
						music.getAlbumimg(), shareText,
						buildShareUrl(4, music.getThemeid(),
								music.getSongid(), "music",
								"qq"), "2");
			}
			break;
		case R.id.wx_session:
			shareToWechat(currentItem);
			break;
		case R.id.wx_friends:
			shareToWechatMoments(currentItem);
			break;
		case R.id.qzone:
			if (currentItem instanceof AudioItem) {
				AudioItem item = (AudioItem) currentItem;
				shareText = "我正在听\"" + item.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ item.getProgramName() + "）";
				shareToQzone(String.valueOf(item.getAudioId()),
						String.valueOf(item.getProgramid()), 1,
						item.getsmallimgpath(), shareText,
						buildShareUrl(item.getCategoryid(),
								item.getProgramid(),
								String.valueOf(item.getAudioId()),
								"program", "qzone"),
						"2");
			} else if (currentItem instanceof Music) {
				Music music = (Music) currentItem;
				shareText = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ "）";
				shareToQzone(music.getSongid(), "0", 3,
						music.getAlbumimg(), shareText,
						buildShareUrl(4, music.getThemeid(),
								music.getSongid(), "music",
								"qzone"), "2");
			}
			break;
		case R.id.tx_weibo:
			if (currentItem instanceof AudioItem) {
				AudioItem item = (AudioItem) currentItem;
				shareText = "我正在听\"" + item.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ item.getProgramName() + "）";
				shareToTencentWeibo(String.valueOf(item.getAudioId()),
						String.valueOf(item.getProgramid()), 1,
						"", shareText,
						buildShareUrl(item.getCategoryid(),
								item.getProgramid(),
								String.valueOf(item.getAudioId()),
								"program", "tweibo"),
						"2");

			} else if (currentItem instanceof Music) {
				Music music = (Music) currentItem;
				shareText = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ "）";
				shareToTencentWeibo(music.getSongid(), "0", 3, "",
						shareText,
						buildShareUrl(4, music.getThemeid(),
								music.getSongid(), "music",
								"tweibo"), "2");

			}
			break;
		case R.id.douban:
			if (currentItem instanceof AudioItem) {
				AudioItem item = (AudioItem) currentItem;
				shareText = "我正在听\"" + item.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
						+ item.getProgramName() + "）";
				shareToDouban(String.valueOf(item.getAudioId()),
						1, item.getsmallimgpath(), shareText,
						buildShareUrl(item.getCategoryid(),
								item.getProgramid(),
								String.valueOf(item.getAudioId()),
								"program", "douban"),
						"2");

			} else if (currentItem instanceof Music) {
				Music music = (Music) currentItem;
				shareText = "我正在收听#随身电台#的歌曲#" + music.getSongname()
						+ "#,一起来收听吧! ";
				shareToDouban(String.valueOf(music.getSongid()),
						3, music.getAlbumimg(), shareText,
						buildShareUrl(4, music.getThemeid(),
								music.getSongid(), "music",
								"douban"), "2");

				break;
			}
		}
	}

	/**
	 * Needs the item's share URL, used as the music URL; without it a toast is shown and nothing
	 * is shared. The web link carries t=p with category-program-audio ids for audio, for example
	 * p=2-37-1001, or t=m with 4-theme-song for music. Results come back through onComplete,
	 * onError and onCancel.
	 */
	private void shareToWechat(PlayableItem item) {
		String playUrl = item.getShareUrl();
		if (TextUtils.isEmpty(playUrl)) {
			showToast(getString(R.string.get_playurl_failed));
			return;
		}
		String imge = "";
		String title = "";
		String textContent = "";
		String webUrl = "";
		if (item instanceof AudioItem) {
			AudioItem audio = (AudioItem) item;
			imge = audio.getsmallimgpath();
			title = audio.getAudioName();
			textContent = "我正在听\"" + audio.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
					+ audio.getProgramName() + "）";
			String aid = String.valueOf(audio.getAudioId());
			int categoryId = audio.getCategoryid();
			int programid = audio.getProgramid();
			webUrl = "http://share.example/pp.php?t=" + "p" + "&aid="
					+ aid + "&s=weixin&pf=android&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=" + categoryId + "-" + programid + "-" + aid;

		} else if (item instanceof Music) {
			Music music = (Music) item;
			imge = music.getAlbumimg();
			title = music.getSongname();
			textContent = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
					+ "）";
			String songId = music.getSongid();
			int themeId = music.getThemeid();
			webUrl = "http://share.example/pp.php?t=" + "m" + "&aid="
					+ songId + "&s=weixin&pf=android&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=4-" + themeId + "-" + songId;
		}
		Wechat.ShareParams params = new Wechat.ShareParams();
		params.setShareType(5);
		params.setTitle(title);
		params.setText(textContent);
		params.setImageUrl(imge);
		params.setMusicUrl(playUrl);
		params.setUrl(webUrl);
		Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
		platform.setPlatformActionListener(this);
		platform.share(params);
		requestPlayUrl(item.getCollectItemid(), title + textContent, "2");
	}

	/**
	 * Same flow as shareToWechat but sent to the moments platform. The link still carries
	 * s=weixin.
	 */
	private void shareToWechatMoments(PlayableItem item) {
		String playUrl = item.getShareUrl();
		if (TextUtils.isEmpty(playUrl)) {
			showToast(getString(R.string.get_playurl_failed));
			return;
		}
		String imge = "";
		String title = "";
		String textContent = "";
		String webUrl = "";
		if (item instanceof AudioItem) {
			AudioItem audio = (AudioItem) item;
			imge = audio.getsmallimgpath();
			title = audio.getAudioName();
			textContent = "我正在听\"" + audio.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
					+ audio.getProgramName() + "）";
			String aid = String.valueOf(audio.getAudioId());
			int categoryId = audio.getCategoryid();
			int programid = audio.getProgramid();
			webUrl = "http://share.example/pp.php?t=" + "p" + "&aid="
					+ aid + "&s=weixin&pf=android&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=" + categoryId + "-" + programid + "-" + aid;

		} else if (item instanceof Music) {
			Music music = (Music) item;
			imge = music.getAlbumimg();
			title = music.getSongname();
			textContent = "我正在听\"" + music.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！（来自随身电台 "
					+ "）";
			String songId = music.getSongid();
			int themeId = music.getThemeid();
			webUrl = "http://share.example/pp.php?t=" + "m" + "&aid="
					+ songId + "&s=weixin&pf=android&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=4-" + themeId + "-" + songId;
		}
		WechatMoments.ShareParams params = new WechatMoments.ShareParams();
		params.setShareType(5);
		params.setTitle(title);
		params.setText(textContent);
		params.setImageUrl(imge);
		params.setMusicUrl(playUrl);
		params.setUrl(webUrl);
		Platform platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
		platform.setPlatformActionListener(this);
		platform.share(params);
		requestPlayUrl(item.getCollectItemid(), title + textContent, "2");
	}

	/**
	 * Builds the share link. For example (4, 12, "s9", "music", "weibo") gives the base URL plus
	 * aid=s9&t=m&s=weibo&pf=android&v= the version name, then &p=4-12-s9. Only "weibo", "tweibo"
	 * and "qzone" add an s parameter; other platform keys add none.
	 */
	private String buildShareUrl(int categoryId, int programid, String audioId,
			String type, String platform) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://share.example/pp.php?");
		builder.append("aid=");
		builder.append(audioId);
		if (type.equals("music")) {
			builder.append("&t=m");
		} else if (type.equals("program")) {
			builder.append("&t=p");
		}
		if (platform.equals("weibo")) {
			builder.append("&s=weibo");
		} else if (platform.equals("tweibo")) {
			builder.append("&s=tweibo");
		} else if (platform.equals("qzone")) {
			builder.append("&s=qzone");
		}
		builder.append("&pf=android");
		builder.append("&v=");
		builder.append(getString(R.string.version_name));
		builder.append("&p=");
		builder.append(categoryId);
		builder.append("-");
		builder.append(programid);
		builder.append("-");
		builder.append(audioId);
		return builder.toString();
	}

	/**
	 * Polling starts when the screen becomes visible and stops in onStop, so no UI updates run
	 * while the screen is hidden.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		uiHandler.post(progressUpdater);
		uiHandler.post(coverScroller);
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiHandler.removeCallbacks(progressUpdater);
		uiHandler.removeCallbacks(coverScroller);
	}

	/**
	 * Chooses the progress source. A stopped player shows zeros. A playing player reads its
	 * duration and position from the service. A paused player reads the item's stored length and
	 * position. The seek bar is not moved while pressed, so a user's drag is not overwritten.
	 */
	final void updateProgress() {
		int current = 0, max = 0;
		// show current progress according to status of player service
		if (playerService != null) {
			if ("stop".equals(PlayerState.getStatus())) {
				if (currentTimeView != null) {
					currentTimeView.setText(formatDuration(current));
				}
				if (totalTimeView != null) {
					totalTimeView.setText(formatDuration(max));
				}
				if (progressBar != null) {
					progressBar.setProgress(0);
				}
			} else {
				playIndex = PlayerState.getIndex();
				if (playerService.isPlaying()) {
					max = playerService.getDuration();
					current = playerService.getCurrentPosition();
					if (currentTimeView != null) {
						currentTimeView.setText(formatDuration(current));
					}
					if (totalTimeView != null) {
						totalTimeView.setText(formatDuration(max));
					}
					if (progressBar != null) {
						progressBar.setMax(max);
						if (!progressBar.isPressed()) {
							progressBar.setProgress(current);
						}
					}
				} else {
					PlayableItem item = getCurrentItem();
					if (item != null) {
						max = item.getTotalLength();
						current = item.getCurrentPlayPosition();
					}
					if (currentTimeView != null) {
						currentTimeView.setText(formatDuration(current));
					}
					if (totalTimeView != null) {
						totalTimeView.setText(formatDuration(max));
					}
					if (progressBar != null) {
						progressBar.setMax(max);
						if (!progressBar.isPressed()) {
							progressBar.setProgress(current);
						}
					}
				}
			}
		}
		// The adapter is refreshed and the exit timer redrawn on every tick, even when
		// playerService is still null.
		if (playerAdapter != null) {
			playerAdapter.notifyDataSetChanged();
		}
		updateExitTimerView();
	}

	public void seekTo(int pos) {
		if (playerService != null) {
			try {
				playerService.seekTo(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The keyboard is hidden on every tab switch so it does not stay open over another tab.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hide input method dialog whenever user switch tab
		if (commentEditText != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(commentEditText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		switch (checkedId) {
		case R.id.radio_play_list:
			playTab = 0;
			// The play-list footer stays enabled only for a pageable queue that is not yet
			// complete.
			if (needLoadPlayList) {
				finishListLoad(playListComplete);
			} else {
				finishListLoad(true);
			}
			break;
		case R.id.radio_program:
			// Related items are not paged. They are fetched once per empty cache; if cached, the
			// tab only sets playTab to 1.
			listView.setNoMoreItems(true);
			listView.onLoadComplete();
			PlayableItem currentItem = getCurrentItem();
			if (currentItem != null) {
				if (currentItem instanceof AudioItem) {
					if (relatedList == null || relatedList.size() == 0) {
						AudioItem audioItem = (AudioItem) currentItem;
						loadRelatedPrograms(audioItem.getItemid() + "",
								audioItem.getChannelId() + "",
								audioItem.getCategoryid() + "");
					} else {
						playTab = 1;
					}
				} else if (currentItem instanceof Music) {
					if (relatedThemes == null || relatedThemes.size() == 0) {
						loadMusicRelated();
					} else {
						playTab = 1;
					}
				}
			}
			break;
		case R.id.radio_comment:
			MobclickAgent.onEvent(this, "vodComment");
			// The comment tab always restarts from page one for the current AudioItem. Music items
			// get no comments.
			listView.setNoMoreItems(true);
			listView.onLoadComplete();
			PlayableItem currentItem2 = getCurrentItem();
			if (currentItem2 != null && currentItem2 instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) currentItem2;
				loadComments(audioItem.getCommentUrl());
			}
			break;
		default:
			break;
		}
		playerAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests a play-list page around the given item, with the mode taken from loadType. The
	 * response listener receives the flags and the item, and the dialog shows only for the first
	 * "1" request.
	 */
	void loadAudioDetail(AudioItem audio, final boolean isFirstRequest,
			final boolean autoPlay) {
		playListComplete = false;
		AudioListResponseListener listener = new AudioListResponseListener(this,
				isFirstRequest, audio, autoPlay);
		PlayerErrorListener errorListener = new PlayerErrorListener(this,
				isFirstRequest);
		if ("1".equals(loadType) && isFirstRequest) {
			if (loadPlaylistDialog != null && !loadPlaylistDialog.isShowing()) {
				loadPlaylistDialog.show();
			}
		}
		relatedAudioRequest = ApiRequests.getProgramPlayList(loadType,
				audio.getItemid(), audio.getProgramid(), listener,
				errorListener, NewPlayerActivity.class.getSimpleName());
	}

	/**
	 * Loads a theme's songs. Errors go to the dialog-dismissing error listener.
	 */
	private void loadThemeById(int id) {
		if (loadSongDialog != null && !loadSongDialog.isShowing()) {
			loadSongDialog.show();
		}
		ApiRequests.getSongByThemeId(id, themeResponseListener, commentErrorListener,
				NewPlayerActivity.class.getSimpleName());
	}

	private void loadRelatedPrograms(String audioId, String channelId,
			String categoryId) {
		if (loadRelProgramDialog != null && !loadRelProgramDialog.isShowing()) {
			loadRelProgramDialog.show();
		}
		relatedRequest = ApiRequests.getProgramAudioRel(audioId, channelId,
				categoryId, relatedResponseListener, relatedErrorListener,
				NewPlayerActivity.class.getSimpleName());
	}

	/**
	 * Loads related themes for Music with fixed request arguments, reusing loadRelProgramDialog
	 * and relatedRequest.
	 */
	private void loadMusicRelated() {
		PlayListErrorListener errorListener = new PlayListErrorListener(
				this);
		RelatedThemesResponseListener listener = new RelatedThemesResponseListener(this);
		if (loadRelProgramDialog != null && !loadRelProgramDialog.isShowing()) {
			loadRelProgramDialog.show();
		}
		relatedRequest = ApiRequests.getCategoryList(
				1, 4, listener,
				errorListener, NewPlayerActivity.class.getSimpleName());
	}

	/**
	 * isfav 1 sends "0" to remove the subscription; anything else sends "1" to add it. Each branch
	 * shows its own dialog, and the response listeners get the item to update. The analytics type
	 * is "delete" or "add" to match.
	 */
	void toggleProgramSubscription(AudioItem audio) {
		int flag = audio.getIsfav();
		int channelId = audio.getChannelId();
		int programId = audio.getProgramid();
		String operateType;
		if (flag == 1) {
			DeleteSubscribeResponseListener listener = new DeleteSubscribeResponseListener(
					this, audio);
			DeleteSubscribeErrorListener errorListener = new DeleteSubscribeErrorListener(
					this);
			if (deleteSubscribeDialog != null
					&& !deleteSubscribeDialog.isShowing()) {
				deleteSubscribeDialog.show();
			}
			subscribeRequest = ApiRequests.changeFavProgram(
					"0", channelId, programId, listener,
					errorListener, NewPlayerActivity.class.getSimpleName());
			operateType = "delete";
		} else {
			AddSubscribeResponseListener listener = new AddSubscribeResponseListener(
					this, audio);
			AddSubscribeErrorListener errorListener = new AddSubscribeErrorListener(
					this);
			if (addSubscribeDialog != null && !addSubscribeDialog.isShowing()) {
				addSubscribeDialog.show();
			}
			subscribeRequest = ApiRequests.changeFavProgram(
					"1", channelId, programId, listener,
					errorListener, NewPlayerActivity.class.getSimpleName());
			operateType = "add";
		}
		HashMap map = getStatParams();
		map.put("type", operateType);
		MobclickAgent.onEvent(this, "vodSubcribe", map);
	}

	/**
	 * Resolves the cover image for programid. A URL cached in StringCache is loaded directly;
	 * otherwise the player background is requested by audio id, and errors are dropped.
	 */
	void fetchAudioUrl(String audioId, int programid) {
		String cover = StringCache.getInstance().get(programid);
		if (!TextUtils.isEmpty(cover)) {
			loadCoverImage(cover, programid);
		} else {
			ApiRequests.getPlayerBg(audioId,
					new PlayerBgResponseListener(this, programid),
					new NoOpErrorListener(this),
					NewPlayerActivity.class.getSimpleName());
		}
	}

	/**
	 * Sets the shared display options to screen width by cover height before each load. The
	 * callback receives programid for the result.
	 */
	void loadCoverImage(String bgUrl, int programid) {
		imageLoadConfig.width = getResources().getDisplayMetrics().widthPixels;
		imageLoadConfig.height = computeCoverHeight();
		imageLoader.loadImageWithCallback(bgUrl, new CoverLoadListener(this, programid),
				imageLoadConfig);
	}

	/**
	 * For "push" and "url" launches only the first queue item is used, to fetch its program play
	 * list with auto-play. A theme scene loads its songs. Any other launch binds and plays the
	 * given queue.
	 */
	final void playBackTrack() {
		if ("push".equals(source) || "url".equals(source)) {
			if (audioQueue != null && audioQueue.size() > 0) {
				PlayableItem data = (PlayableItem) audioQueue.get(0);
				if (data != null && data instanceof AudioItem) {
					AudioItem audio = (AudioItem) data;
					loadType = "1";
					loadAudioDetail(audio, true, true);
				}
			}
		} else if (scene != null) {
			loadThemeById(scene.getThemeid());
		} else {
			bindPlayerService(); // bind player to play audio list
		}
	}

	/**
	 * Returns a new map on each call, so callers can add a "type" or "source" key without touching
	 * other events.
	 */
	final HashMap getStatParams() {
		HashMap map = new HashMap(3);
		map.put("category", category);
		map.put("subcategory", subcategory);
		return map;
	}

	void trackEvent(String eventId, HashMap map) {
		MobclickAgent.onEvent(this, eventId, map);
	}

	/**
	 * On the play-list tab it requests the page after the last queue item in mode "3" without
	 * auto-play. When playTab is 2 it requests the next comment page. Other tabs load nothing.
	 */
	@Override
	public void onGetMore() {
		if (playTab == 0) {
			AudioItem lastQueueItem = getLastQueueItem();
			if (lastQueueItem != null) {
				loadType = "3";
				loadAudioDetail(lastQueueItem, false, false);
			}
		} else if (playTab == 2 && getCurrentItem() != null
				&& getCurrentItem() instanceof AudioItem) {
			AudioItem audioItem = (AudioItem) getCurrentItem();
			commentLoadMode = "getMore";
			commentPage++;
			requestComments(audioItem.getCommentUrl());
		}
	}

	/**
	 * Null when the queue is null or empty, or when its last entry is not an AudioItem, such as a
	 * Music item.
	 */
	private AudioItem getLastQueueItem() {
		if (audioQueue != null && audioQueue.size() > 0
				&& (audioQueue.get(audioQueue.size() - 1) instanceof AudioItem)) {
			return (AudioItem) audioQueue.get(audioQueue.size() - 1);
		}
		return null;
	}

	/**
	 * Posts the comment as form fields with a short signature over the title and URL. quoteId is
	 * added only for replies, and the user name, or "" if none, goes in ext1. The result reaches
	 * commentHandler. A second save through saveCommentData runs only when both login values are
	 * non-empty.
	 */
	private void submitComment(Comment replyTo, String comment, String title,
			String iconUrl, String doc) {
		noPassComment = new NoPass();
		noPassComment.setComment_contents(comment);
		List params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("docName", title));
		params.add(new BasicNameValuePair("docUrl", iconUrl));
		params.add(new BasicNameValuePair("content", comment));
		params.add(new BasicNameValuePair("backurl", getString(R.string.diantaiwebpage)));
		String skey = ApiRequests.shortSign(title, iconUrl);
		params.add(new BasicNameValuePair("skey", skey));
		String userName = SettingsPrefs.getInstance().getString("username");
		if (TextUtils.isEmpty(userName)) {
			userName = "";
		}
		if (replyTo != null) {
			params.add(new BasicNameValuePair("quoteId", replyTo
					.getComment_id() + ""));
		}
		params.add(new BasicNameValuePair("ext1", userName));
		CommentPostTask task = new CommentPostTask(commentHandler, params,
				replyTo);
		task.execute(new String[] { getString(R.string.doPublishUrl) });
		String token = JsonParser.getInstance().getLoginType();
		String secret = JsonParser.getInstance().getUserInfo();
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
			ApiRequests.saveCommentData(new PlainResponseListener(this),
					new IgnoreErrorListener(this),
					NewPlayerActivity.class.getSimpleName(), token, doc,
					comment, secret, "2");
		}
	}

	/**
	 * Starts a fresh comment listing: mode "init", cleared list, page 1, then the request.
	 */
	void loadComments(String url) {
		commentLoadMode = "init";
		resetComments();
		requestComments(url);
	}

	final void resetComments() {
		comments.clear();
		commentPage = 1;
		commentTotal = 0;
	}

	/**
	 * The loading dialog shows only for the first page. Later pages rely on the list footer.
	 */
	private void requestComments(String url) {
		CommentListResponseListener listener = new CommentListResponseListener(this, url);
		CommentListErrorListener errorListener = new CommentListErrorListener(
				this);
		if (commentLoadMode.equals("init") && commentLoadingDialog != null) {
			if (!commentLoadingDialog.isShowing()) {
				commentLoadingDialog.setMessage("正在加载评论……");
				commentLoadingDialog.show();
			}
		}
		ApiRequests.getCommentList(url, commentPage, listener, errorListener,
				NewPlayerActivity.class.getSimpleName());
	}

	/**
	 * Counts fetched comments not yet shown and turns the footer off when that count equals
	 * commentTotal, or is 0 on the first load. For example, with 45 in total, 20 fetched and none
	 * shown, the count is 20, so the footer stays enabled.
	 */
	protected void refreshCommentList() {
		playerAdapter.notifyDataSetChanged();
		List unused = new ArrayList();
		unused.addAll(comments);
		unused.removeAll(commentsShown);
		int size = unused.size();
		if (commentLoadMode.equals("init")) {
			if (size == 0 || size == commentTotal) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onLoadComplete();
		} else if (commentLoadMode.equals("getMore")) {
			if (size == commentTotal) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onGetMoreComplete();
		}
	}

	/**
	 * Only action code 9 produces a toast; other actions are ignored. The toast is posted with
	 * runOnUiThread so it is shown on the UI thread whichever thread delivers the callback.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 9) {
			runOnUiThread(new ShareCancelToast(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap hashMap) {
		if (action == 9) {
			runOnUiThread(new ShareSuccessToast(this));
		}
	}

	/**
	 * The error is always printed, and action code 9 also shows a failure toast built from the
	 * throwable.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		if (action == 9) {
			runOnUiThread(new ShareFailedToast(this, throwable));
		}
	}

}
