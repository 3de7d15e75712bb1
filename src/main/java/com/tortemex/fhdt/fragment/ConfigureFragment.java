/*
 * A settings screen that wires each row of its layout to a listener object holding this fragment,
 * shows the current cache size, and builds its alert dialogs from an integer type. onCreate pushes
 * an "imei" contact value to the feedback service through syncFeedback. onCreateView must run
 * before createDialog(1), because it loads the rating items that dialog lists. onResume and
 * onPause bracket the analytics page for this screen. onDestroy cancels requests queued under this
 * class's simple name.
 */
package com.tortemex.fhdt.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.dialog.DialogManager;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FileUtils;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mh.lx.listening.R;

public class ConfigureFragment extends BaseFragment{

	/**
	 * Static, so one value is shared by every instance of this fragment.
	 */
	public static int sharedCounter = 0;
	
	private RelativeLayout pushConfigureLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout suggestionFeedbackLayout;
	private RelativeLayout checkEditionLayout;
	private RelativeLayout storageConfigureLayout;
	private RelativeLayout timedExitLayout;
	TextView cacheSizeText;
	ProgressDialog checkUpdateDialog;
	com.tortemex.fhdt.util.FormPostRequest loader;
	
	FeedbackAgent feedbackAgent;
	
	String cachePath;
	/**
	 * Message shown by the type 2 and type 3 dialogs; it starts empty, so those dialogs have no
	 * body text until something assigns it.
	 */
	String updateMessage = "";
	
	private CharSequence[] markToUsItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, where the fragment is attached and getActivity() is available for the
		// FeedbackAgent.
		syncFeedback();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are cancelled by tag, and the tag used here is the simple class name
		// "ConfigureFragment".
		FMApplication.getInstance().cancelPendingRequests(ConfigureFragment.class.getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so analytics count only the time this screen is in
		// the foreground.
		MobclickAgent.onPageEnd(getString(R.string.umeng_settings));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_settings));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.fragment_configure, null);
		
		cacheSizeText = (TextView)view.findViewById(R.id.configure_tv_clear_cache);
		
		RelativeLayout recommendRl = (RelativeLayout)view.findViewById(R.id.configure_rl_mor_app);
		recommendRl.setOnClickListener(new RecommendAppClickListener(this));
		
		storageConfigureLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_storage_configure);
		storageConfigureLayout.setOnClickListener(new StorageConfigureClickListener(this));
		// The storage choice is hidden when the directory list is null or holds one entry, because
		// there is nothing to choose between.
		if(StoragePaths.storageDirs != null && StoragePaths.storageDirs.size() > 1) {
			storageConfigureLayout.setVisibility(View.VISIBLE);
		} else {
			storageConfigureLayout.setVisibility(View.GONE);
		}
		
		pushConfigureLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_push_configure);
		pushConfigureLayout.setOnClickListener(new NotificationSettingsClickListener(this));
		
		clearCacheLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_clear_cache);
		clearCacheLayout.setOnClickListener(new ClearCacheClickListener(this));
		
		suggestionFeedbackLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_suggestion_feedback);
		suggestionFeedbackLayout.setOnClickListener(new SuggestionFeedbackClickListener(this));
		
		checkEditionLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_check_edition_information);
		checkEditionLayout.setOnClickListener(new CheckEditionClickListener(this));
		
		timedExitLayout = (RelativeLayout)view.findViewById(R.id.configure_rl_ding_shi_tui_chu);
		timedExitLayout.setOnClickListener(new TimedExitClickListener(this));
		// The cache size is measured on every view creation by walking the directory on the
		// calling thread; a missing directory shows a fixed zero label instead.
		cachePath = StoragePaths.getCachePath();
		File cache = new File(cachePath);
		if (cache.exists()) {
			long cacheSize = FileUtils.getDirectorySize(cache);
			cacheSizeText.setText(FileUtils.formatSize(cacheSize));
		} else {
			cacheSizeText.setText("0.00 MB");
		}
		
		// Loaded here rather than in createDialog, so the type 1 dialog needs onCreateView to have
		// run first.
		markToUsItems = getResources().getStringArray(R.array.markToUs);

		checkUpdateDialog = new ProgressDialog(getActivity());
		checkUpdateDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		checkUpdateDialog.setMessage("正在检测新版本信息");
		// Touches outside do not cancel the spinner, but the back key still does, and that reaches
		// CheckUpdateCancelListener.
		checkUpdateDialog.setCanceledOnTouchOutside(false);
		checkUpdateDialog.setOnCancelListener(new CheckUpdateCancelListener(this));

		return view;
	}
	
	/**
	 * Package-private, so other classes in this package can call it; an unknown type gives a null
	 * dialog and nothing is shown.
	 */
	void showDialog(int type) {
		Dialog dialog = createDialog(type);
		if(dialog != null && !dialog.isShowing())
			dialog.show();
	}
	
	/**
	 * Type 0 builds the clear-cache confirmation, 1 the rating list, 2 an update message with one
	 * button, and 3 an update offer with update and later buttons.
	 */
	private Dialog createDialog(int type) {
		AlertDialog dialog = null;
		if (type == 0) {
			// DialogManager builds and keeps the dialog itself, so getDialog() must be called
			// after createDialog to fetch it.
			DialogManager.getInstance().createDialog(getActivity(), null, getResources().getString(R.string.clearcache), getResources().getString(R.string.clearallcache), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new ClearAllCacheDialogListener(this), new ClearCacheDialogListener(this), null);
			dialog = DialogManager.getInstance().getDialog();
		} else if (type == 1) {
			MobclickAgent.onEvent(getActivity(), "reviewClick");
			// show() is already called in the builder chain, so this dialog is showing on return
			// and showDialog's isShowing check skips a second show.
			dialog = new AlertDialog.Builder(getActivity())
				.setTitle("给我们打分")
				.setItems(markToUsItems, new RateAppDialogListener(this)).show();
		} else if (type == 2) {
			dialog = new AlertDialog.Builder(getActivity())
			.setTitle("检测新版本")
			.setMessage(updateMessage)
			.setPositiveButton("确定",
					new NoOpDialogListener(this))
			.create();
		} else if (type == 3) {
			dialog = new AlertDialog.Builder(getActivity())
			.setTitle("检测新版本")
			.setMessage(updateMessage)
			.setPositiveButton("立即更新",
					new UpdateWebpageDialogListener(this))
			.setNegativeButton("稍后再说", null).create();
		}
		return dialog;
	}
	
	/**
	 * Reuses any stored UserInfo and contact map, creating empty ones if absent; put overwrites an
	 * earlier "imei" entry, so repeated calls leave a single device id.
	 */
	private void syncFeedback(){
		feedbackAgent = new FeedbackAgent(getActivity());
		UserInfo userInfo = feedbackAgent.getUserInfo();
		if(userInfo == null) {
			userInfo = new UserInfo();
		}
		Map<String,String> contact = userInfo.getContact();
		if(contact == null)
			contact = new HashMap<String, String>();
		contact.put("imei", getDeviceId());
		userInfo.setContact(contact);
		feedbackAgent.setUserInfo(userInfo);
		//提交设置信息
		feedbackAgent.sync();
	}
	
}
