/*
 * Lists downloaded audio items from AudioDao and lets the user play them or switch to an edit mode
 * to select and delete them. Three pieces of state drive the screen: audioItems, selectedItems (a
 * subset of the same objects) and editMode. Each change goes through refreshViews, which redraws
 * the toolbar and then pushes the list and mode to the adapter. deleteItems reports through the
 * handler with message 1 after removal or 0 when storage is not mounted, and never touches views
 * itself. DownloadedPagerFragment calls onPagerSelected when this page becomes visible.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.DownloadedAudioAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.fhdt.view.CustomCheckBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class DownloadedAudioFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView deleteButton;
	private TextView editButton;
	private TextView playButton;
	private RelativeLayout deleteBar;
	private CustomCheckBox selectAllCheckBox;
	private ImageView divider;
		
	private DownloadedAudioAdapter audioAdapter;
	
	/**
	 * Replaced as a whole from AudioDao in onCreateView and reloadItems; the adapter receives this
	 * same list.
	 */
	private List audioItems = new ArrayList();
	
	/**
	 * Holds the same AudioItem objects as audioItems, and each item's own selected flag mirrors
	 * membership here.
	 */
	List selectedItems = new ArrayList();
	
	/**
	 * Also forced back to false by updateEditViews whenever the list is empty.
	 */
	boolean editMode = false;
	
	ProgressDialog deleteProgressDialog;
	private DownloadedNumReceiver downloadedNumReceiver;
	
	private Handler  handler  =  new  DownloadedAudioHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once here and reused for every delete; onDestroy dismisses it and drops the
		// reference.
		deleteProgressDialog = new ProgressDialog(getActivity());
		deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		deleteProgressDialog.setMessage("正在删除..");
		downloadedNumReceiver = new DownloadedNumReceiver(this);
		IntentFilter intentFilter = new IntentFilter("downloaded_num");
		// Registration failures are only logged, so the fragment still works without
		// "downloaded_num" broadcasts.
		try {
			getActivity().registerReceiver(downloadedNumReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.downloaded_program));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-pushes the current list and mode to the adapter but does not re-query AudioDao;
		// reloadItems does that.
		refreshViews();
		MobclickAgent.onPageStart(getString(R.string.downloaded_program));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deleteProgressDialog != null) {
			if (deleteProgressDialog.isShowing())
				deleteProgressDialog.dismiss();
			deleteProgressDialog = null;
		}
		try {
			// Unregistering a receiver that never registered throws, and the catch keeps that from
			// ending onDestroy.
			getActivity().unregisterReceiver(downloadedNumReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_downloaded_audio, container, false);
		
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// Read synchronously from AudioDao each time the view is created; the adapter starts in
		// whatever editMode the fragment already has.
		audioItems = AudioDao.getInstance().getDownloadedAudioItems();
		audioAdapter =  new DownloadedAudioAdapter(audioItems, AudioDao.getInstance(), true, editMode);
		listView.setAdapter(audioAdapter);
		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(true);
		
		deleteButton = (TextView) view.findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(this);
		editButton = (TextView) view.findViewById(R.id.b_edit);
		editButton.setOnClickListener(this);
		selectAllCheckBox = (CustomCheckBox) view.findViewById(R.id.b_select_all);
		selectAllCheckBox.setOnClickListener(this);
		deleteBar = (RelativeLayout) view.findViewById(R.id.delete);
		playButton = (TextView) view.findViewById(R.id.b_play);
		playButton.setOnClickListener(this);
		divider = (ImageView) view.findViewById(R.id.divider);
		
		// Needs every view found above, so it must stay after the findViewById calls.
		updateEditViews();
		return view;
	}

	/**
	 * An empty or null list resets edit mode and hides all controls before returning. Otherwise
	 * edit mode shows select-all and the delete bar, and the delete label carries the count, for
	 * example "删除(3)" with three selected.
	 */
	private void updateEditViews() {
		if (audioItems == null || audioItems.size() <= 0) {
			editMode = false;
			selectAllCheckBox.setVisibility(View.GONE);
			selectAllCheckBox.setChecked(false);
			editButton.setVisibility(View.GONE);
			editButton.setText("编辑");
			deleteBar.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			return;
		}
		
		if(editMode) {
			selectAllCheckBox.setVisibility(View.VISIBLE);
			editButton.setText("取消");
			deleteBar.setVisibility(View.VISIBLE);
			if(selectedItems == null || selectedItems.size() == 0) {
				deleteButton.setText("删除");
			} else {
				deleteButton.setText("删除(" + selectedItems.size() + ")");
			}
			playButton.setVisibility(View.GONE);
		} else {
			selectAllCheckBox.setVisibility(View.GONE);
			editButton.setText("编辑");
			deleteBar.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
		editButton.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
	}

	private void refreshViews() {
		// Views are updated first because updateEditViews may reset editMode, and refreshAdapter
		// then hands that final mode to the adapter.
		updateEditViews();
		refreshAdapter();
	}
	
	private void refreshAdapter() {
		// Guards calls made before onCreateView has created the adapter.
		if (audioItems != null && audioAdapter != null) {
			audioAdapter.setAudios(audioItems);
			audioAdapter.setEditMode(editMode);
			audioAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(audioAdapter == null)
			return;
		AudioItem audio = (AudioItem)audioAdapter.getItem(position);
		if(audio == null)
			return;
		// Toggling keeps the select-all box in step. With 5 items, selecting the fifth makes the
		// sizes equal and checks it; deselecting one leaves 4 < 5 and unchecks it.
		if(editMode) {
			if(audio.isSelected()) {
				audio.setSelected(false);
				selectedItems.remove(audio);
			} else {
				audio.setSelected(true);
				selectedItems.add(audio);
			}
			if(selectedItems == null || audioItems.size() == 0) {
				selectAllCheckBox.setChecked(false);
			} else {
				if(selectedItems.size() == audioItems.size()) {
					selectAllCheckBox.setChecked(true);
				} else if(selectedItems.size() < audioItems.size()) {
					selectAllCheckBox.setChecked(false);
				}
			}
			refreshViews();
		} else {
			// Outside edit mode the whole list is queued, starting at the tapped item.
			playAudio(audioItems, audio, "downloaded", 0, false);
		}
	}

	/**
	 * The list is copied into an ArrayList so it can go into the Bundle as Serializable. indexOf
	 * gives -1 if the item is not in the list.
	 */
	protected void playAudio(List audios, AudioItem audio, String source, int tag, boolean isAlbum) {
		Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
        // setFlags replaces any existing flags, and NO_USER_ACTION stops the current activity's
        // onUserLeaveHint from firing for this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("play_type", 2);
        bundle.putSerializable("play_list", new ArrayList<AudioItem>(audios));
        bundle.putInt("play_index", audios.indexOf(audio));
        bundle.putBoolean("needLoadPlayList", isAlbum);
        bundle.putString("source", source);
        bundle.putInt("objectid", tag);
        intent.putExtras(bundle);
        startActivity(intent);
	}
	
   final void reloadItems() {
	  // Skipped when the fragment is not attached, since refreshViews works on this fragment's
	  // views.
	  if (!isAdded()) return;
	   
	  audioItems = AudioDao.getInstance().getDownloadedAudioItems();
	  refreshViews();
   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_select_all:
			// Reads the box's state after the click and applies it to every item, either selecting
			// all or clearing all.
			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(true);
				selectedItems.clear();
				selectedItems.addAll(audioItems);
				for(AudioItem audio : (List<AudioItem>)audioItems) {
					audio .setSelected(true);
				}
			} else {
				selectedItems.clear();
				selectAllCheckBox.setChecked(false);
				for(AudioItem audio : (List<AudioItem>)audioItems) {
					audio.setSelected(false);
				}
			}
			refreshViews();
			break;
		case R.id.b_edit:
			if(editMode) {
				editMode = false;
			} else {
				editMode = true;
			}
			// Entering and leaving edit mode both clear every selection, so edit mode always
			// starts with nothing selected.
			selectedItems.clear();
			selectAllCheckBox.setChecked(false);
			
			for(AudioItem audio : (List<AudioItem>)audioItems) {
				audio.setSelected(false);
			}
			
			refreshViews();
			break;
		case R.id.tv_delete:
			// An empty selection only shows a toast; the spinner and the delete task start only
			// when at least one item is selected.
			if(selectedItems == null || selectedItems.size() == 0) {
				showToast("您没有选择要删除的内容");
				return;
			}
			if (deleteProgressDialog != null && !deleteProgressDialog.isShowing()) {
				deleteProgressDialog.show();
			}
			DeleteItemsTask task = new DeleteItemsTask(this);
			task.start();
			break;
		case R.id.b_play:
			if (audioItems != null && audioItems.size() > 0) {
				// Plays the full list from its first item.
				playAudio(audioItems, (AudioItem)audioItems.get(0), "downloaded", 0, false);
			}
			break;
		default:
			break;
		}
	}

	void deleteItems(List items) {
		// Nothing is removed when the current storage is not mounted; message 0 reports that case
		// instead.
		if (StoragePaths.isCurrentMounted()) {
			AudioDao.getInstance().removeItems(items, "downloaded");
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                AudioItem audioItem = (AudioItem)iterator.next();
                AnalyticsEvents.recordDeleteDownload(getActivity(), audioItem);
            }
			handler.obtainMessage(1).sendToTarget();
		} else {
			handler.obtainMessage(0).sendToTarget();
		}
	}
	
	/**
	 * If the pager's static reload flag is set, the list is re-read from AudioDao; otherwise a
	 * leftover edit mode is cancelled and all selections are cleared.
	 */
	public void onPagerSelected() {
		if (DownloadedPagerFragment.audioReloadPending) {
			reloadItems();
	    } else {
		  // 上次是编辑状态 现在取消
	      if (editMode) {
				editMode = false;
				selectedItems.clear();
				selectAllCheckBox.setChecked(false);
				for(AudioItem audio : (List<AudioItem>)audioItems) {
					audio.setSelected(false);
				}
				refreshViews();
		   }
	    }
	}
	
}
