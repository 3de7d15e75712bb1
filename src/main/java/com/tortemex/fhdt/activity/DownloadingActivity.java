/*
 * Shows the downloads that are not finished yet, lets the user pause or resume them one at a time
 * or all together, and lets the user select and delete them in an edit mode. On each resume,
 * loadData reads the rows from AudioDao, sorts them with DownloadStatusComparator and hands them
 * to DownloadingAdapter. The updateX helpers then redraw the header buttons and the delete bar
 * from dataList, editMode and selectedItems. Status changes are written to AudioDao and sent to
 * DownloadService as Intents. A receiver registered in onCreate and unregistered in onDestroy
 * listens for "update_progress" broadcasts.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.adapter.DownloadingAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mh.lx.listening.R;

public class DownloadingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView pauseAllButton, downAllButton, editButton, deleteTextView;
	private CheckBox selectAllCheckBox;
	private ListView listView;
	/**
	 * Rows currently shown, as loaded by loadData and kept sorted by DownloadStatusComparator; the
	 * same list is passed to the adapter, so changes here show after notifyDataSetChanged.
	 */
	List dataList;
	/**
	 * When true, row taps toggle selection instead of pausing or resuming, and the pause-all
	 * button is hidden; updateEditControls forces it back to false when the list is empty.
	 */
	private boolean editMode = false;
	/**
	 * Items ticked in edit mode, kept in step with each item's selected flag by onClick,
	 * onItemClick and removeItem.
	 */
	List selectedItems = new ArrayList();

	private DownloadingAdapter adapter;
	private RelativeLayout deleteLayout;
	private ImageView dividerView;
	private DownloadingUpdateReceiver progressReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBar(this,
				getString(R.string.title_activity_downloading));
		setContentView(R.layout.activity_downloading);
		// The receiver gets this activity so it can call back into removeItem and the refresh
		// methods; a failed registration is only printed, so the screen still opens.
		this.progressReceiver = new DownloadingUpdateReceiver(
				DownloadingActivity.this);
		IntentFilter intentFilter = new IntentFilter("update_progress");
		try {
			registerReceiver(progressReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only finds the views and wires the click listeners; the data and the adapter are set up
		// later by loadData in onResume.
		bindViews();
	}

	/**
	 * Replaces the row with the same audio id by the new item, carrying over its selected flag,
	 * then re-sorts and redraws. If no row matches, the item is not added, but the list is still
	 * re-sorted.
	 */
	final void updateItem(AudioItem item) {
		if (dataList != null) {
			boolean remove = false;
			boolean selected = false;
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					remove = true;
					selected = audioItem.isSelected();
					break;
				}
			}
			if (remove) {
				item.setSelected(selected);
				dataList.add(item);
			}
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same replace-by-audio-id, keep-selection and re-sort steps as updateItem.
	 */
	private void updateItemCopy(AudioItem item) {
		if (dataList != null) {
			boolean remove = false;
			boolean selected = false;
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					remove = true;
					selected = audioItem.isSelected();
					break;
				}
			}
			if (remove) {
				item.setSelected(selected);
				dataList.add(item);
			}
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same replace-by-audio-id, keep-selection and re-sort steps as updateItem.
	 */
	private void updateItemEdit(AudioItem item) {
		if (dataList != null) {
			boolean remove = false;
			boolean selected = false;
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					remove = true;
					selected = audioItem.isSelected();
					break;
				}
			}
			if (remove) {
				item.setSelected(selected);
				dataList.add(item);
			}
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same replace-by-audio-id, keep-selection and re-sort steps as updateItem.
	 */
	private void updateItemResume(AudioItem item) {
		if (dataList != null) {
			boolean remove = false;
			boolean selected = false;
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					remove = true;
					selected = audioItem.isSelected();
					break;
				}
			}
			if (remove) {
				item.setSelected(selected);
				dataList.add(item);
			}
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same replace-by-audio-id, keep-selection and re-sort steps as updateItem.
	 */
	private void updateItemDelete(AudioItem item) {
		if (dataList != null) {
			boolean remove = false;
			boolean selected = false;
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					remove = true;
					selected = audioItem.isSelected();
					break;
				}
			}
			if (remove) {
				item.setSelected(selected);
				dataList.add(item);
			}
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drops the first row with a matching audio id from both dataList and selectedItems, so the
	 * delete count stays right. updateEditControls runs first so an emptied list also leaves edit
	 * mode.
	 */
	final void removeItem(AudioItem item) {
		if (dataList != null) {
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					break;
				}
			}
			for (Iterator iterator = selectedItems.iterator(); iterator
					.hasNext();) {
				AudioItem audioItem = (AudioItem) iterator.next();
				if (audioItem.getAudioId() == item.getAudioId()) {
					iterator.remove();
					break;
				}
			}
			updateEditControls();
			sortList(dataList);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sorts in place, so callers see the new order in the same list object.
	 */
	private static void sortList(List list) {
		Collections.sort(list, new DownloadStatusComparator());
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.list);
		downAllButton = (TextView) findViewById(R.id.downloading_down_all_btn);
		pauseAllButton = (TextView) findViewById(R.id.downloading_pause_all_btn);
		deleteTextView = (TextView) findViewById(R.id.tv_delete);
		editButton = (TextView) findViewById(R.id.b_edit);
		selectAllCheckBox = (CheckBox) findViewById(R.id.b_select_all);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete);
		dividerView = (ImageView) findViewById(R.id.downloading_divider);
		deleteTextView.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		downAllButton.setOnClickListener(this);
		pauseAllButton.setOnClickListener(this);
	}

	private void loadData() {

		// Rows come ordered by downloadstatus and then AudioDao.sortOrder, and are then sorted
		// again with the comparator so the order matches the one used after later updates.
		List list = AudioDao.getInstance().queryList(DownloadConstants.TABLE_NAME, null, null,
				"downloadstatus " + AudioDao.sortOrder);
		sortList(list);
		// When the new list compares equal, the existing list object is kept, along with the items
		// already held in selectedItems.
		if (!list.equals(dataList))
			dataList = list;
		if (adapter == null) {
			adapter = new DownloadingAdapter();
			adapter.setItems(dataList);
			adapter.setEditMode(editMode);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(dataList);
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(this);
		// Both header updates run after the adapter is set, because they read dataList and
		// editMode.
		updateEditControls();
		updatePauseAllButton();
	}

	/**
	 * Empty list: the button and divider are hidden and the label is reset to pause-all.
	 * Otherwise, outside edit mode, the label is pause-all if any row is downloading or waiting,
	 * else start-all; for example statuses [paused, paused] give start-all.
	 */
	final void updatePauseAllButton() {
		if (dataList == null || dataList.size() == 0) {
			pauseAllButton.setVisibility(View.GONE);
			pauseAllButton.setText("全部暂停");
			dividerView.setVisibility(View.GONE);
		} else {
			if (!editMode) {
				pauseAllButton.setVisibility(View.VISIBLE);
				boolean hasWaitingAndDowning = false;
				for (Iterator iterator = dataList.iterator(); iterator
						.hasNext();) {
					AudioItem item = (AudioItem) iterator.next();
					if (item.getDownLoadStatus().equals(
							DownloadConstants.STATUS_DOWNLOADING)
							|| item.getDownLoadStatus().equals(
									DownloadConstants.STATUS_WAITING)) {
						hasWaitingAndDowning = true;
						break;
					}
				}
				if (hasWaitingAndDowning) {
					pauseAllButton.setText("全部暂停");
				} else {
					pauseAllButton.setText("全部开始");
				}
			} else {
				pauseAllButton.setVisibility(View.GONE);
			}
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In edit mode, the select-all box and the delete label follow the count: with 2 of 5 rows
	 * selected the box is unchecked and the label reads 删除(2); with 5 of 5 it is checked.
	 */
	final void updateEditControls() {
		if (dataList == null || dataList.size() == 0) {
			editMode = false;
			selectAllCheckBox.setVisibility(View.GONE);
			selectAllCheckBox.setChecked(false);
			editButton.setVisibility(View.GONE);
			editButton.setText("编辑");
			deleteLayout.setVisibility(View.GONE);
		} else {
			if (editMode) {
				selectAllCheckBox.setVisibility(View.VISIBLE);
				editButton.setText("取消");
				deleteLayout.setVisibility(View.VISIBLE);
				if (selectedItems == null || selectedItems.size() == 0) {
					selectAllCheckBox.setChecked(false);
					deleteTextView.setText("删除");
				} else if (selectedItems.size() == dataList.size()) {
					selectAllCheckBox.setChecked(true);
					deleteTextView.setText("删除(" + selectedItems.size() + ")");
				} else if (selectedItems.size() < dataList.size()) {
					selectAllCheckBox.setChecked(false);
					deleteTextView.setText("删除(" + selectedItems.size() + ")");
				}
			} else {
				selectAllCheckBox.setVisibility(View.GONE);
				editButton.setText("编辑");
				deleteLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Header controls first, then the adapter gets the current list and editMode so the rows draw
	 * checkboxes to match.
	 */
	final void refreshViews() {
		updatePauseAllButton();
		updateEditControls();
		refreshAdapter();
	}

	private void refreshAdapter() {
		// The adapter is null until the first loadData, so refreshes before onResume do nothing.
		if (dataList != null && adapter != null) {
			adapter.setItems(dataList);
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Registration in onCreate may have failed, so an unregister error is caught instead
			// of crashing on close.
			unregisterReceiver(progressReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.downloading));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.downloading));
		MobclickAgent.onResume(this);
		// Reloads on every resume so the list reflects status changes made while the screen was
		// hidden.
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Assumes loadData has already created the adapter, which onResume guarantees before any
		// click.
		List list = adapter.getItems();
		switch (v.getId()) {
		case R.id.downloading_pause_all_btn:
			// The button's current label is the only record of which action to take.
			if (pauseAllButton.getText().equals("全部暂停")) {
				pauseDownloads(list);
				pauseAllButton.setText("全部开始");
			} else {
				resumeDownloads(list);
				pauseAllButton.setText("全部暂停");
			}
			break;
		case R.id.b_select_all:
			// The click has already toggled the box, so its checked state says whether to select
			// or clear every row, both in selectedItems and in each item's flag.
			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(true);
				selectedItems.clear();
				selectedItems.addAll(dataList);
				for (Iterator iterator = dataList.iterator(); iterator
						.hasNext();) {
					((AudioItem) iterator.next()).setSelected(true);

				}
			} else {
				selectedItems.clear();
				selectAllCheckBox.setChecked(false);
				for (Iterator iterator = dataList.iterator(); iterator
						.hasNext();) {
					((AudioItem) iterator.next()).setSelected(false);

				}
			}
			refreshViews();
			break;

		case R.id.b_edit:
			// Entering or leaving edit mode always starts with nothing selected.
			if (editMode) {
				editMode = false;
			} else {
				editMode = true;
			}
			selectedItems.clear();
			selectAllCheckBox.setChecked(false);
			for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
				((AudioItem) iterator.next()).setSelected(false);

			}
			refreshViews();
			break;

		case R.id.tv_delete:
			// Asks for confirmation only when something is selected; otherwise it shows a hint
			// toast.
			if (selectedItems != null && selectedItems.size() > 0) {
				confirmDelete(selectedItems);
			} else {
				showToast("您没有选择要删除的内容");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Needs the network. Every downloading or waiting row becomes paused and is reported to
	 * analytics; the whole list is then saved and sent to DownloadService with the pause-all
	 * action. Example: [downloading, waiting, paused] gives three paused rows and two pause
	 * events.
	 */
	private void pauseDownloads(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (isNetworkAvailable()) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				AudioItem item = (AudioItem) iterator.next();
				if (item.getDownLoadStatus().equals(
						DownloadConstants.STATUS_DOWNLOADING)
						|| item.getDownLoadStatus().equals(
								DownloadConstants.STATUS_WAITING)) {
					item.setDownLoadStatus(DownloadConstants.STATUS_PAUSED);
					reportPause(item);
				}

			}

			AudioDao.getInstance().updateAll(list);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("download_list", (Serializable) list);
			intent.setAction(DownloadConstants.ACTION_PAUSE_ALL);
			startService(intent);
		} else {
			showToast("网络不可用，请检查网络");
		}
	}

	/**
	 * Like pauseDownloads, but paused rows become waiting and no analytics event is sent;
	 * DownloadService receives the whole list with the resume-all action.
	 */
	private void resumeDownloads(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (isNetworkAvailable()) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				AudioItem item = (AudioItem) iterator.next();
				if (item.getDownLoadStatus().equals(
						DownloadConstants.STATUS_PAUSED)) {
					item.setDownLoadStatus(DownloadConstants.STATUS_WAITING);
				}
			}
			AudioDao.getInstance().updateAll(list);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("download_list", (Serializable) list);
			intent.setAction(DownloadConstants.ACTION_RESUME_ALL);
			startService(intent);
		} else {
			showToast("网络不可用，请检查网络");
		}
	}

	private void confirmDelete(final List list) {
		// Deleting needs mounted storage; only then is the confirm dialog shown, and its positive
		// button hands the list to DeleteDownloadingListener.
		if (!StoragePaths.isCurrentMounted()) {
			showToast(getString(R.string.SDCARD_NOT_FOUND));
		} else {
			new AlertDialog.Builder(this)
					.setTitle("删除")
					.setMessage("确定删除选中下载内容")
					.setPositiveButton("确定",
							new DeleteDownloadingListener(this, list))
					.setNegativeButton("取消", null).create().show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		List list = adapter.getItems();
		// Ignores taps outside the adapter's current items, such as a stale position after the
		// list shrank.
		if (list == null || list.size() == 0 || position < 0
				|| position >= list.size()) {
			return;
		}

		AudioItem item = (AudioItem) list.get(position);
		// In edit mode, a tap toggles the row's selection and keeps the select-all box and the
		// delete count in step.
		if (editMode) {
			if (item.isSelected()) {
				item.setSelected(false);
				selectedItems.remove(item);
			} else {
				item.setSelected(true);
				selectedItems.add(item);
			}
			if (selectedItems == null || selectedItems.size() == 0) {
				selectAllCheckBox.setChecked(false);

			} else if (selectedItems.size() == dataList.size()) {
				selectAllCheckBox.setChecked(true);
			} else if (selectedItems.size() < dataList.size()) {
				selectAllCheckBox.setChecked(false);
			}
			refreshViews();
		} else {

			// A paused row is set to waiting, saved, and sent to DownloadService to start. A
			// downloading or waiting row only sends a pause request, and its local status is left
			// for the service to change. Other statuses do nothing.
			if (item.getDownLoadStatus().equals(
					DownloadConstants.STATUS_PAUSED)) {
				if (isNetworkAvailable()) {
					item.setDownLoadStatus(DownloadConstants.STATUS_WAITING);
					AudioDao.getInstance().updateAudio(item, "downloaded");
					Intent intent = new Intent(DownloadingActivity.this,
							DownloadService.class);
					intent.putExtra("download_audio", item);
					intent.setAction(DownloadConstants.ACTION_START);
					startService(intent);
					reportResume(item);

				} else {
					showToast("网络不可用，请检查网络");
				}

			} else if (item.getDownLoadStatus().equals(
					DownloadConstants.STATUS_DOWNLOADING)
					|| item.getDownLoadStatus().equals(
							DownloadConstants.STATUS_WAITING)) {
				if (isNetworkAvailable()) {
					Intent intent = new Intent(DownloadingActivity.this,
							DownloadService.class);
					intent.putExtra("download_audio", item);
					intent.setAction(DownloadConstants.ACTION_PAUSE);
					startService(intent);
					reportPause(item);

				} else {
					showToast("网络不可用，请检查网络");
				}
			}
		}
	}

	/**
	 * Sends a downloadPause analytics event tagged with the item's category label.
	 */
	private void reportPause(AudioItem item) {
		String category = getCategoryName(item);
		Map map = new HashMap(1);
		map.put("category", category);
		MobclickAgent.onEvent(this, "downloadPause", map);
	}

	/**
	 * Category id 3 maps to 有声书, 5 maps to 公开课, and any other id, including 0, maps to the default
	 * 节目.
	 */
	private String getCategoryName(AudioItem item) {
		String categroyName = "节目";
		if (item.getCategoryid() == 3) {
			categroyName = "有声书";
		} else if (item.getCategoryid() == 5) {
			categroyName = "公开课";
		}
		return categroyName;
	}

	/**
	 * Sends a downloadresume analytics event tagged with the item's category label.
	 */
	private void reportResume(AudioItem item) {
		String category = getCategoryName(item);
		Map map = new HashMap(1);
		map.put("category", category);
		MobclickAgent.onEvent(this, "downloadresume", map);

	}

}
