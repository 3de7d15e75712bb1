/*
 * Lists the downloaded programs from AudioDao and lets the user open one, play every downloaded
 * audio item, or switch into an edit mode to select and delete programs. The editMode flag and the
 * selectedPrograms list are shared by the click handlers, updateButtons and the adapter, and
 * refresh() must run after any change to them so that the buttons and rows match. Deletion runs
 * off the click on a DownloadedProgramThread, and deleteSelectedPrograms reports back through the
 * handler with message 1 after deleting or 0 when storage is not mounted. A "downloaded_num"
 * broadcast receiver and onPageSelected let outside events trigger reload().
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
import com.tortemex.fhdt.adapter.DownloadedProgramAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.download.StoragePaths;
import com.tortemex.fhdt.view.CustomCheckBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class DownloadedProgramFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
    private DownloadedProgramReceiver downloadedNumReceiver;
	
	/**
	 * Package-visible so that the helper receiver, thread and handler classes can read it; also
	 * passed to the adapter so rows show check boxes.
	 */
	boolean editMode = false;
	
	private ArrayList<Program> programs = new ArrayList<Program>();
	private DownloadedProgramAdapter adapter;
	
	private TextView deleteButton, editButton, playButton;
	private RelativeLayout deleteLayout;
	private ImageView dividerView;
	
	/**
	 * Holds the same Program objects as programs; each one's checked flag is kept equal to its
	 * membership here.
	 */
	ArrayList<Program> selectedPrograms = new ArrayList<Program>();
	private CustomCheckBox selectAllCheckBox;
	
	ProgressDialog progressDialog;

	private ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		
		// Created once per fragment and nulled in onDestroy, so any later use must check for null,
		// as the delete click does.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除..");
		
		downloadedNumReceiver = new DownloadedProgramReceiver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("downloaded_num");
		try {
			// Registration failures are only logged, and onDestroy's unregister is wrapped the
			// same way so a missed registration does not crash teardown.
			getActivity().registerReceiver(downloadedNumReceiver, myIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Opening this screen marks every download as read, and the broadcast tells other
		// listeners that the read state changed.
		AudioDao.getInstance().markDownloadsRead();
		Intent intent2 = new Intent("update_download_read");
		getActivity().sendBroadcast(intent2);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.downloaded_program));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.downloaded_program));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		try {
			getActivity().unregisterReceiver(downloadedNumReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		View rc = inflater.inflate(R.layout.fragment_downloaded_program, parent, false);
		
		final ListView listView = (ListView) rc.findViewById(R.id.listView);
		// The list from the DAO replaces the empty initial list, and the adapter starts out in the
		// current editMode.
		programs = AudioDao.getInstance().getDownloadedPrograms();
		
		adapter = new DownloadedProgramAdapter(programs, editMode, getActivity().getLayoutInflater(), imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		deleteButton =(TextView) rc.findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(this);
		
		
		
		editButton = (TextView) rc.findViewById(R.id.b_edit);
		editButton.setOnClickListener(this);
		
		selectAllCheckBox = (CustomCheckBox) rc.findViewById(R.id.b_select_all);
		selectAllCheckBox.setOnClickListener(this);
		
		
		deleteLayout = (RelativeLayout)rc.findViewById(R.id.delete);
		
		playButton = (TextView) rc.findViewById(R.id.b_play);
		playButton.setOnClickListener(this);
		
		dividerView = (ImageView) rc.findViewById(R.id.divider);
		
		updateButtons();
		return rc;
	}
	
	private void updateButtons() {
		// With no programs every control is hidden and editMode is forced off, so an emptied list
		// always leaves edit mode.
		if (programs != null && programs.size() > 0) {
			if (editMode) {
				selectAllCheckBox.setVisibility(View.VISIBLE);
				editButton.setText("取消");
				deleteLayout.setVisibility(View.VISIBLE);
				if (selectedPrograms == null || selectedPrograms.size() == 0) {
					deleteButton.setText("删除");
				} else {
					// With three programs selected the delete label reads "删除(3)"; with none it
					// drops the count.
					deleteButton.setText("删除(" + selectedPrograms.size() + ")");
				}
				playButton.setVisibility(View.GONE);
			} else {
				selectAllCheckBox.setVisibility(View.GONE);
				editButton.setText("编辑");
				deleteLayout.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
			}
			editButton.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		} else {
			editMode = false;
			selectAllCheckBox.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			editButton.setText("编辑");
			deleteLayout.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Buttons are updated before the adapter because updateButtons may reset editMode to false,
	 * and refreshAdapter must pass that final value on.
	 */
	private void refresh() {
		updateButtons();
		refreshAdapter();
	}
	
	private void refreshAdapter() {
		if (programs != null && adapter != null) {
			adapter.setPrograms(programs);
	        adapter.setEditMode(editMode);
	        adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter == null) {
			return;
		}
		Program program = (Program)adapter.getItem(position);
		if (program == null) return;
		
		// In edit mode a tap toggles selection instead of opening the program.
		if(editMode){
			// 切换选中状态
			if(program.isChecked()){
				program.setChecked(false);
				selectedPrograms.remove(program);
			}else{
				program.setChecked(true);
				selectedPrograms.add(program);
			}
			// The select-all box is checked only when the selection covers every program: two of
			// three selected leaves it unchecked, three of three checks it.
			if(selectedPrograms==null||selectedPrograms.size()==0){
				selectAllCheckBox.setChecked(false);
			}else if(selectedPrograms.size() == programs.size()){
				selectAllCheckBox.setChecked(true);
			}else if(selectedPrograms.size() < programs.size()) {
				selectAllCheckBox.setChecked(false);
			}
			refresh();
		}else{
			Navigator.openDownloadedProgram(getActivity(), program);
		}
	}

	/**
	 * Does nothing when the fragment is not attached to an activity. Otherwise it swaps in a fresh
	 * list from the DAO and redraws.
	 */
	final void reload() {
		if (!isAdded()) {
			return;
		}
		programs = AudioDao.getInstance().getDownloadedPrograms();
		refresh();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.b_select_all:
			// Branches on the box's current checked state: checked selects every program,
			// unchecked clears the selection.
			if (selectAllCheckBox.isChecked()) {
				selectAllCheckBox.setChecked(true);
				selectedPrograms.clear();
				selectedPrograms.addAll(programs);
				for (Program p : programs) {
					p.setChecked(true);
				}
			} else {
				selectedPrograms.clear();
				selectAllCheckBox.setChecked(false);
				for (Program p : programs) {
					p.setChecked(false);
				}
			}
			refresh();
			break;
		case R.id.b_edit:
			// Entering or leaving edit mode always starts from an empty selection, with every
			// program's checked flag reset.
			if (editMode) {
				editMode = false;
			} else {
				editMode = true;
			}
			selectedPrograms.clear();
			selectAllCheckBox.setChecked(false);
			for (Program p : programs) {
				p.setChecked(false);
			}
			refresh();
			break;
		case R.id.tv_delete:
			// An empty selection only shows a toast and never starts the delete thread.
			if(selectedPrograms == null || selectedPrograms.size() == 0){
				showToast("您没有选择要删除的内容");
				return;
			}
			if(progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			// The thread receives this fragment; the progress dialog stays up until something
			// dismisses it.
			new DownloadedProgramThread(this).start();
			break;
		case R.id.b_play:
			List<AudioItem> audioItems = AudioDao.getInstance().getDownloadedAudioItems();
			// Playback starts at the first downloaded item and needs at least one item.
			if (audioItems != null && audioItems.size() > 0) {
				startPlayer(audioItems, audioItems.get(0), "downloaded", 0, false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @param audioItems
	 *            音频列表
	 * @param item
	 *            当前播放的音频
	 * @param src
	 *            统计
	 * @param objectid
	 *            统计用的对象id
	 * @param needLoadPlayList
	 *            播放面板是否需要重新加载播放列表
	 */
	protected void startPlayer(List<AudioItem> audioItems, AudioItem item, String src, int objectid, boolean needLoadPlayList) {
		// Bundles the play list and start position for NewPlayerActivity; the list is copied into
		// an ArrayList so it can be stored as a Serializable.
		Intent mIntent = new Intent(getActivity(), NewPlayerActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		Bundle bundle = new Bundle();
		bundle.putInt("play_type", 2);
		bundle.putSerializable("play_list", new ArrayList<AudioItem>(audioItems));
		// The index comes from indexOf, so an item not in the list gives -1.
		bundle.putInt("play_index", audioItems.indexOf(item));
		bundle.putBoolean("needLoadPlayList", needLoadPlayList);
		// 统计
		bundle.putString("source", src);
		bundle.putInt("objectid", objectid);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	
	/**
	 * Deletes only when current storage is mounted, and then posts message 1; otherwise it deletes
	 * nothing and posts message 0.
	 */
	final void deleteSelectedPrograms() {
		boolean mounted = StoragePaths.isCurrentMounted();
		if(mounted){
			AudioDao.getInstance().deletePrograms(false, selectedPrograms);
			handler.obtainMessage(1).sendToTarget();
		} else {
			handler.obtainMessage(0).sendToTarget();
		}
	}

	/**
	 * Created with the fragment, so it exists before any click can start the delete thread.
	 */
	private Handler handler = new DownloadedProgramHandler(this);

	/**
	 * A pending reload flag on DownloadedPagerFragment takes priority; otherwise returning to this
	 * page only leaves edit mode and clears the selection.
	 */
	public void onPageSelected() {
		if (DownloadedPagerFragment.audioReloadPending) {
			reload();
		} else if (editMode) {
			editMode = false;
			selectedPrograms.clear();
			selectAllCheckBox.setChecked(false);
			for (Program p : programs) {
				p.setChecked(false);
			}
			refresh();
		}
	}
	
	
}
