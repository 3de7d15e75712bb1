/*
 * Lists the audios downloaded for one programme and lets the user play or delete them. The
 * programme id, programme name and cnrvoice flag come from the intent. refreshList reloads the
 * list from AudioDao on every resume and whenever setEditMode runs. A receiver for
 * "downloaded_num" and "player_audio_changed" broadcasts is registered for the activity's
 * lifetime. In edit mode, taps toggle items into selectedItems and the delete bar shows the count;
 * outside edit mode, a tap starts playback from the list. Bulk deletion reports back through
 * handler message 1 (done) or 0 (storage not mounted), and destroying the activity broadcasts
 * "downloaded_num".
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class DownloadedActivity extends PlayerBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	TextView totalTv;
	ListView listView;
	/**
	 * Current rows from AudioDao; refreshList replaces this reference, and onDestroy sets it to
	 * null.
	 */
	List downloadedItems = new ArrayList();
	/**
	 * Items ticked in edit mode; each one also has its selected flag set.
	 */
	List selectedItems = new ArrayList();
	DownloadedAudioAdapter downloadAdapter;
	/**
	 * Read by onItemClick and onResume; the listeners decide when it changes.
	 */
	boolean editMode;

	private TextView playAllTv;
	TextView selectTv;
	private TextView editTv;
	private TextView orderTv;
	private RelativeLayout deleteLayout;
	private TextView deleteTv;
	ProgressDialog progressDialog;
	int programmeId;
	boolean cnrVoice;
	String programName;
	private DownloadedUpdateReceiver downloadReceiver;

	/**
	 * Receives the outcome of deleteItems: 1 on success, 0 when storage is not mounted.
	 */
	private Handler handler = new DeleteResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		setContentView(R.layout.activity_downloaded);
		registerDownloadReceiver();// 注册广播接收器来刷新已下载界面
		cnrVoice = getIntent().getBooleanExtra("cnrvoice", false);
		programmeId = getIntent().getIntExtra("programmeId", 0);// 专辑ID
		programName = getIntent().getStringExtra("programname");// 专辑名称
		setupActionBar();// 设置ActionBar
		// Set before any list is loaded; the DAO keeps this as its current programme.
		AudioDao.getInstance().setCurrentProgramId(programmeId);
		setupViews();// 触发界面上的相关动作
		editMode = false;
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		// The mask covers home, title, custom, logo and up, but only the custom flag is set, so
		// the bar shows just the inflated custom view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_USE_LOGO
				| ActionBar.DISPLAY_HOME_AS_UP);
		View actionbarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_download_audio, null);
		TextView titleView = (TextView) actionbarView.findViewById(R.id.tv_title);
		titleView.setText(programName);
		actionBar.setCustomView(actionbarView);
		View area = actionbarView.findViewById(R.id.area);
		area.setOnClickListener(new DownloadedActionListener(this));
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadedUpdateReceiver(this);
		// Listens for download-count changes and for changes to the player's current audio.
		IntentFilter intenFilter = new IntentFilter("downloaded_num");
		intenFilter.addAction("player_audio_changed");
		registerReceiver(downloadReceiver, intenFilter);
	}

	private void setupViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除..");
		playAllTv = (TextView) findViewById(R.id.playall);
		playAllTv.setOnClickListener(new DownloadedPlayListener(this));
		selectTv = (TextView) findViewById(R.id.select);
		editTv = (TextView) findViewById(R.id.edit);
		orderTv = (TextView) findViewById(R.id.order);
		deleteLayout = (RelativeLayout) findViewById(R.id.downloadmanager_rl_rl_two_delete);
		deleteLayout.setOnClickListener(new DownloadedDeleteListener(this));
		totalTv = (TextView) findViewById(R.id.story_title);
		deleteTv = (TextView) findViewById(R.id.downloadmanager_rl_rl_two_delete_tv_delete);
		listView = (ListView) findViewById(R.id.downloaded_list);
		editTv.setOnClickListener(new EditModeToggleListener(this));
		selectTv.setOnClickListener(new SelectAllListener(this));
		orderTv.setOnClickListener(new DownloadOrderToggleListener(this));
	}

	/**
	 * Removes the given records from the "downloaded" set and logs one analytics event per item,
	 * then posts 1. When storage is not mounted, it posts 0 and changes nothing. The list must
	 * hold AudioItem objects, because the loop casts each element.
	 */
	void deleteItems(final List items) {
		if (StoragePaths.isCurrentMounted()) {
			AudioDao.getInstance().removeItems(items, "downloaded");
			for (AudioItem item : (List<AudioItem>) items) {
				AnalyticsEvents.recordDeleteDownload(this, item);
			}
			handler.obtainMessage(1).sendToTarget();
		} else {
			handler.obtainMessage(0).sendToTarget();
		}
	}

	protected void resetDeleteButton() {
		deleteTv.setText("删除");
		deleteTv.setEnabled(false);
	}

	protected void showDeleteCount() {
		deleteTv.setText("删除(" + selectedItems.size() + ")");
		deleteTv.setEnabled(true);
	}

	/**
	 * Reloads the list in the requested mode, then switches the toolbar: edit mode shows
	 * select-all and delete and hides ordering. With nothing selected, the delete button is reset.
	 * With no downloads, every control is hidden, whatever the mode.
	 */
	void setEditMode(boolean editMode) {
		refreshList(editMode);
		if (editMode) {
			deleteLayout.setVisibility(View.VISIBLE);
			selectTv.setVisibility(View.VISIBLE);
			selectTv.setText("全选");
			editTv.setText("取消");
			orderTv.setVisibility(View.GONE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			editTv.setText("编辑");
			selectTv.setVisibility(View.GONE);
			orderTv.setVisibility(View.VISIBLE);
		}
		if (selectedItems == null || selectedItems.size() == 0) {
			resetDeleteButton();
		}
		if (downloadedItems == null || downloadedItems.size() == 0) {
			deleteLayout.setVisibility(View.GONE);
			editTv.setText("编辑");
			editTv.setVisibility(View.GONE);
			selectTv.setVisibility(View.GONE);
			orderTv.setVisibility(View.GONE);
		}
	}

	final void closePage() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog = null;
		}
		// Clears and drops the lists so the adapter no longer holds these rows.
		downloadedItems.clear();
		downloadedItems = null;
		selectedItems.clear();
		selectedItems = null;
		downloadAdapter = null;
		ActivityRegistry.getInstance().unregister(this);
		unregisterReceiver(downloadReceiver);
		// Tells other screens the download count may have changed; this activity's receiver is
		// already unregistered, so it does not receive this broadcast.
		Intent intent = new Intent();
		intent.setAction("downloaded_num");
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_download_program_audio));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_download_program_audio));
		MobclickAgent.onResume(this);
		// Reloads in the current mode, since files may have been added or removed while the screen
		// was hidden.
		refreshList(editMode);
		if (downloadedItems == null || downloadedItems.size() == 0) {
			editTv.setVisibility(View.GONE);
			orderTv.setVisibility(View.GONE);
		} else {
			editTv.setVisibility(View.VISIBLE);
			orderTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	void refreshList(boolean editMode) {
		List temList = AudioDao.getInstance().getDownloadedAudios(cnrVoice, programmeId);
		// The reference is replaced only when List.equals reports different contents.
		if (!temList.equals(downloadedItems)) {
			downloadedItems = temList;
		}
		// The adapter is created once; later calls update its data and mode in place.
		if (downloadAdapter == null) {
			downloadAdapter = new DownloadedAudioAdapter(downloadedItems, AudioDao.getInstance(), false, editMode);
			listView.setAdapter(downloadAdapter);
		} else {
			downloadAdapter.setAudios(downloadedItems);
			downloadAdapter.setEditMode(editMode);
			downloadAdapter.notifyDataSetChanged();
		}
		// total_num is a format string that is filled with the number of downloads.
		totalTv.setText(getString(R.string.total_num, downloadedItems.size()));
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Rejects positions outside the current list and returns false, so the long click is not
		// consumed.
		if (downloadedItems == null || downloadedItems.size() == 0 || position < 0 || position >= downloadedItems.size()) {
			return false;
		}
		final AudioItem item = (AudioItem) downloadedItems.get(position);
		// The confirm listener receives the chosen item; cancel just closes the dialog.
		new AlertDialog.Builder(this).setTitle("删除").setPositiveButton("确定", new DeleteConfirmListener(this, item))
				.setNegativeButton("取消", null).show();
		return true;
	}

	/**
	 * Removes the database record first and then the file. When storage is not mounted, it shows a
	 * toast and deletes neither.
	 */
	void deleteItem(AudioItem item) {
		if (StoragePaths.isCurrentMounted()) {
			AudioDao.getInstance().deleteAudio(item.getAudioId(), "downloaded");
			deleteFile(item);
		} else {
			showToast(getString(R.string.SDCARD_NOT_FOUND));
		}
	}

	private void deleteFile(AudioItem item) {
		// The file is located by name through StoragePaths; an empty result skips deletion, and
		// exceptions are only printed.
		String dir = StoragePaths.findFile(item.getAudioFileName());
		try {
			if (!TextUtils.isEmpty(dir)) {
				File audioFile = new File(dir);
				audioFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (downloadedItems == null || downloadedItems.size() == 0 || position < 0 || position >= downloadedItems.size()) {
			return;
		}
		final AudioItem item = (AudioItem) downloadedItems.get(position);
		// The item flag and selectedItems are flipped together. When every row is selected, the
		// select label reads "撤消"; for example, selecting 3 of 3 rows shows "撤消" and "删除(3)".
		if (editMode) {
			if (item.isSelected()) {
				item.setSelected(false);
				selectedItems.remove(item);
			} else {
				item.setSelected(true);
				selectedItems.add(item);
			}
			if (selectedItems.size() > 0) {
				if (selectedItems.size() == downloadedItems.size()) {
					selectTv.setText("撤消");
				} else {
					selectTv.setText("全选");
				}
				deleteTv.setText("删除(" + selectedItems.size() + ")");
			} else {
				selectTv.setText("全选");
				deleteTv.setText("删除");
			}
			downloadAdapter.notifyDataSetChanged();
		} else {
			// Hides the row's read indicator, then plays from the whole list, starting at this
			// item, with the "downloaded" source.
			View view = v.findViewById(R.id.download_audio_item_iv_read);
			view.setVisibility(View.INVISIBLE);
			playFromListSimple(downloadedItems, item, "downloaded", 0, false);
		}
	}
}
