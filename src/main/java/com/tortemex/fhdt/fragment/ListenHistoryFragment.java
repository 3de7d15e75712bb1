/*
 * Shows the listen history from AudioDao, which mixes Music and AudioItem entries, and lets the
 * user replay one entry or select entries and delete them. Edit, cancel and select-all controls
 * live in HistoryActivity and are reached through its getters, while the delete bar belongs to
 * this fragment. editMode and selectedItems are shared by the click handlers and updateViews,
 * which redraws the delete bar and pushes the items and check-box visibility to the adapter.
 * Deletion runs on a ListenHistoryDeleteThread with ListenHistoryDeleteHandler for results. An
 * "invalidateListenHistory" broadcast goes to ListenHistoryReceiver.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.adapter.HistoryAudioAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.PlayHistoryUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class ListenHistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListenHistoryReceiver receiver;
	
	/**
	 * Holds Music and AudioItem entries side by side. Music marks selection with setChecked and
	 * AudioItem with setSelected, so every selection loop handles both types.
	 */
	private List historyItems;
	private HistoryAudioAdapter adapter;
	
	private RelativeLayout deleteLayout;
	private TextView deleteButton;
	
	private ListView listView;
	
	boolean editMode;
	
	/**
	 * Package-visible for the delete thread and handler; contains the same objects as
	 * historyItems.
	 */
	List selectedItems = new ArrayList();
	
	ProgressDialog progressDialog;
	
	Handler handler = new ListenHistoryDeleteHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除..");
		
		// 注册广播接收器
		receiver = new ListenHistoryReceiver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("invalidateListenHistory");
		try {
            getActivity().registerReceiver(receiver, myIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		// Ends the page timing before calling super.onPause.
		MobclickAgent.onPageEnd(getString(R.string.umeng_my_history));
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(getString(R.string.umeng_my_history));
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
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		View rc = inflater.inflate(R.layout.fragment_listen_history, parent, false);
		deleteLayout = (RelativeLayout)rc.findViewById(R.id.delete);
		deleteButton = (TextView) rc.findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(this);
        
        listView = (ListView) rc.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        
        loadHistory();
		return rc;
	}
	
	/**
	 * 加载历史收听
	 */
	final void loadHistory() {
		// Builds a new adapter each time, so it needs listView and therefore must run after
		// onCreateView has set it.
		historyItems = AudioDao.getInstance().getListenHistory();
        adapter = new HistoryAudioAdapter(getActivity(), editMode, historyItems, getActivity().getLayoutInflater());
        listView.setAdapter(adapter);
		updateViews();
	}
	
	private void updateViews() {
		if (historyItems != null && historyItems.size() > 0) {
			if (editMode) {
				deleteLayout.setVisibility(View.VISIBLE);
	        	if (selectedItems == null || selectedItems.size() == 0) {
	        		deleteButton.setText("删除");
	        	} else {
	        		deleteButton.setText("删除(" + selectedItems.size() + ")");
	        	}
			} else {
				deleteLayout.setVisibility(View.GONE);
			}
		} else {
			// An empty history leaves edit mode and resets the activity's select button to "全选".
			// This casts the host activity to HistoryActivity.
			editMode = false;
			((HistoryActivity) getActivity()).getSelectButton().setText("全选");
			deleteLayout.setVisibility(View.GONE);
		}
		if (historyItems != null && adapter != null) {
			adapter.setItems(historyItems);
	        adapter.setShowCheckBox(editMode);
	        adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Edit and cancel share one toggle, and both paths end with an empty selection and every
		// entry's flag cleared.
		case R.id.edit:
		case R.id.cancel:
			// 切换编辑状态和正常状态
			if (editMode) {
				editMode = false;
				((HistoryActivity) getActivity()).getEditButton().setVisibility(View.VISIBLE);
				((HistoryActivity) getActivity()).getSelectButton().setVisibility(View.GONE);
				((HistoryActivity) getActivity()).getCancelButton().setVisibility(View.GONE);
			} else {
				editMode = true;
				((HistoryActivity) getActivity()).getEditButton().setVisibility(View.GONE);
				((HistoryActivity) getActivity()).getSelectButton().setVisibility(View.VISIBLE);
				((HistoryActivity) getActivity()).getCancelButton().setVisibility(View.VISIBLE);
			}
			selectedItems.clear();
			((HistoryActivity) getActivity()).getSelectButton().setText("全选");
			for (Object obj : historyItems) {
				if (obj instanceof Music) {
					((Music)obj).setChecked(false);
				} else if (obj instanceof AudioItem) {
					((AudioItem)obj).setSelected(false);
				}
			}
			updateViews();
			break;
		case R.id.select:
			// The select-all state is kept only in the button's label: the literal "全选" means
			// nothing is fully selected yet, so the click selects every entry and switches the
			// label to the revoke string.
			if (((HistoryActivity) getActivity()).getSelectButton().getText().equals("全选")) {
				((HistoryActivity) getActivity()).getSelectButton().setText(getActivity().getResources().getString(R.string.revoke));
				selectedItems.clear();
				selectedItems.addAll(historyItems);
				for (Object obj : historyItems) {
					if (obj instanceof Music) {
						((Music)obj).setChecked(true);
					} else if (obj instanceof AudioItem) {
						((AudioItem)obj).setSelected(true);
					}
				}
			} else {
				selectedItems.clear();
				((HistoryActivity) getActivity()).getSelectButton().setText(getActivity().getResources().getString(R.string.selectall));
				for (Object obj : historyItems) {
					if (obj instanceof Music) {
						((Music)obj).setChecked(false);
					} else if (obj instanceof AudioItem) {
						((AudioItem)obj).setSelected(false);
					}
				}
			}
			updateViews();
			break;
		case R.id.tv_delete:
			// 删除收听记录
			if (selectedItems == null || selectedItems.size() == 0) {
				showToast("您没有选择要删除的内容");
				return;
			}
			// 统计
			MobclickAgent.onEvent(getActivity(), "historyDelete");
			// The progress dialog is shown before the delete thread starts. The history sync is
			// then started with the same selectedItems list.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			new ListenHistoryDeleteThread(this).start();
			PlayHistoryUtils.syncHistoryDelete(selectedItems);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rejects positions outside the current list before casting the entry to PlayableItem.
		if (historyItems == null || historyItems.size() == 0 || position < 0 || position >= historyItems.size()) {
			return;
		}
		PlayableItem program = (PlayableItem)historyItems.get(position);
		// 选择
		if(editMode){
			if (program instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) program;
				// 切换选中状态
				if(audioItem.isSelected()){
					audioItem.setSelected(false);
					selectedItems.remove(program);
				}else{
					audioItem.setSelected(true);
					selectedItems.add(program);
				}
			} else if (program instanceof Music) {
				Music music = (Music) program;
				// 切换选中状态
				if(music.isChecked()){
					music.setChecked(false);
					selectedItems.remove(program);
				}else{
					music.setChecked(true);
					selectedItems.add(program);
				}
			}
			// The label shows "撤消" only when every entry is selected: five of five gives "撤消",
			// four of five gives "全选".
			if(selectedItems == null || selectedItems.size()==0){
				((HistoryActivity) getActivity()).getSelectButton().setText("全选");
			}else if(selectedItems.size() == historyItems.size()){
				((HistoryActivity) getActivity()).getSelectButton().setText("撤消");
			}else if(selectedItems.size()<historyItems.size()){
				((HistoryActivity) getActivity()).getSelectButton().setText("全选");
			}
			updateViews();
		} else {
			// 统计
			AnalyticsEvents.recordMyFMPlayFromHistory(getActivity());
            // 播放器
			List<PlayableItem> playableItems = new ArrayList<PlayableItem>();
			playableItems.add(program);
			Intent mIntent = new Intent(getActivity(), NewPlayerActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("play_type", 2);
			bundle.putSerializable("play_list", (Serializable) playableItems);
			bundle.putInt("play_index", 0);
			bundle.putBoolean("needLoadPlayList", true);
			// 统计
			bundle.putString("source", "listen_history");
			bundle.putInt("objectid", 0);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
		}
	}
	
}
