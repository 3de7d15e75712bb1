/*
 * Shows one program's uploaded audio as a paged list, where a tap plays an item or, in edit mode,
 * toggles its selection for deletion. Loads and deletes go through ApiRequests, tagged with this
 * class's simple name so onDestroy can cancel them. requestType records which kind of load is in
 * flight so onDataLoaded signals the matching list-view completion. Selection is kept both as a
 * flag on each AudioItem and as keys in selectedIds, and every change updates both. The edit,
 * select-all and cancel buttons belong to the host, so the fragment must run inside
 * UgcProgramDetailActivity.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.adapter.UgcAudioAdapter;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 上传音频
 */
@SuppressLint("HandlerLeak")
public class UgcProgramDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener,
		OnGetMoreListener {

	private int programId;
	private String programName;
	RefreshAndGetMoreListView listView;
	ProgressBar loadingBar;
	private UgcAudioAdapter adapter;
	List items = new ArrayList();
	/**
	 * Keys are the resource ids of the selected items and the values are always 0. Its size gives
	 * the count on the delete button.
	 */
	private SparseIntArray selectedIds = new SparseIntArray();
	/**
	 * Set before each loadPage. Only "get" hides the list behind the spinner, and onDataLoaded
	 * switches on this value.
	 */
	String requestType = "get";
	/**
	 * Compared with items.size() in onDataLoaded to decide whether more pages remain.
	 */
	int totalCount;
	/**
	 * One-based page number sent to getUgcLists. It is reset to 1 for "get" and "refresh" and
	 * incremented before each "getMore".
	 */
	int page = 1;
	private boolean editMode = false;

	private TextView deleteText;
	/**
	 * Holds the request returned by deleteUgcItem.
	 */
	com.tortemex.fhdt.util.FormPostRequest request;
	private ImageLoader playerHelper;
	private RelativeLayout deleteLayout;
	ProgressDialog progressDialog;
	private TextView numberText;

	/**
	 * onCreate reads these arguments back, falling back to id 0 and an empty name only when no
	 * arguments bundle is set.
	 */
	public static UgcProgramDetailFragment newInstance(int programId, String programname) {
		UgcProgramDetailFragment fragment = new UgcProgramDetailFragment();
		Bundle args = new Bundle();
		args.putInt("programid", programId);
		args.putString("programname", programname);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		programId = getArguments() != null ? getArguments().getInt("programid", 0) : 0;
		programName = getArguments() != null ? getArguments().getString("programname") : "";

		// Paused in onPause and resumed in onResume.
		playerHelper = new ImageLoader(getActivity().getApplicationContext());
		// Built once in onCreate over the items list, so a recreated view reuses the same adapter
		// and loaded items.
		adapter = new UgcAudioAdapter(getActivity(), items, editMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ugc_program, container, false);
		listView = ((RefreshAndGetMoreListView) rootView.findViewById(R.id.upload_listview));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnGetMoreListener(this);
		
		loadingBar = (ProgressBar) rootView.findViewById(R.id.upload_loading);
		deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(this);
		deleteLayout = (RelativeLayout) rootView.findViewById(R.id.delete);
		numberText = (TextView) rootView.findViewById(R.id.ugc_detail_number );
		
		// loadIfEmpty runs first because it resets editMode. updateEditState then shows the
		// non-edit buttons, or hides the delete bar when the list is still empty.
		loadIfEmpty();
		updateEditState();

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("删除中");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new UgcCancelListener (this));
		return rootView;
	}

	/**
	 * Keeps the host's buttons and the delete bar in step with editMode and the selection. An
	 * empty list forces editMode off and returns before the edit and cancel buttons are touched.
	 * With three selected ids the delete text reads "删除(3)".
	 */
	private void updateEditState() {
		if (items == null || items.size() <= 0) {
			editMode = false;
			((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("全选");
			deleteLayout.setVisibility(View.GONE);
			return;
		}
		if (editMode) {
			((UgcProgramDetailActivity) getActivity()).getEditButton().setVisibility(View.GONE);
			((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setVisibility(View.VISIBLE);
			((UgcProgramDetailActivity) getActivity()).getCancelButton().setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			if (selectedIds == null || selectedIds.size() == 0) {
				deleteText.setText("删除");
			} else {
				deleteText.setText("删除(" + selectedIds.size() + ")");
			}
		} else {
			((UgcProgramDetailActivity) getActivity()).getEditButton().setVisibility(View.VISIBLE);
			((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setVisibility(View.GONE);
			((UgcProgramDetailActivity) getActivity()).getCancelButton().setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_my_upload_audio));
		playerHelper.setPauseWork(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_my_upload_audio));
		playerHelper.setPauseWork(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every queued request tagged with this class's simple name, the tag used by both
		// loadPage and deleteItems.
		FMApplication.getInstance().cancelPendingRequests(UgcProgramDetailFragment.class.getSimpleName());
		if (adapter != null) {
			adapter = null;
		}
	}

	/**
	 * Fetches only when nothing is loaded, so recreating the view over existing items does not
	 * reload them.
	 */
	private void loadIfEmpty() {
		if (items == null || items.size() <= 0) {
			requestType = "get";
			resetState();
			loadPage();
		}
	}

	@Override
	public void onGetMore() {
		requestType = "getMore";
		// The page is advanced before the request. After pages 1 and 2, the next call asks for
		// page 3.
		page++;
		loadPage();
	}

	/**
	 * Clears only the selection ids. The items list and each item's selected flag stay as they
	 * are.
	 */
	private void resetState() {
		page = 1;
		editMode = false;
		selectedIds.clear();
	}

	@Override
	public void onRefresh() {
		requestType = "refresh";
		resetState();
		loadPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		if (adapter != null) {
			AudioItem audioBundle = (AudioItem) adapter.getItem(position);
			if (editMode == true) {
				if (audioBundle.isSelected()) {
					audioBundle.setSelected(false);
					selectedIds.delete(audioBundle.getResourceid());
				} else {
					audioBundle.setSelected(true);
					selectedIds.append(audioBundle.getResourceid(), 0);
				}
				// The select-all label follows the count: with 5 items, selecting the fifth sets
				// "撤消", and deselecting one sets "全选" again.
				if (selectedIds == null || items.size() == 0) {
					((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("全选");
				} else {
					if (selectedIds.size() == items.size()) {
						((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("撤消");
					} else if (selectedIds.size() < items.size()) {
						((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("全选");
					}
				}
				refreshAdapter();
			} else {

				AnalyticsEvents.recordMyFMPlayFromUpload(getActivity());
				//点播上传音频
                List<AudioItem> data = new ArrayList<AudioItem>(items);
                playList(data, audioBundle, "ugc", audioBundle.getAudioId() ,  false );
			}
		}
	}

	/**
	 * refreshAdapter runs updateEditState first, then passes editMode to the adapter and redraws.
	 * The adapter is null after onDestroy.
	 */
	private void refreshAdapter() {
		updateEditState();
		if (items != null && adapter != null) {
			((UgcAudioAdapter) adapter).setEditable(editMode);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * New listeners are made for each call. Nothing is sent while the fragment is not added.
	 */
	private void loadPage() {
		UgcErrorListener errorListener = new UgcErrorListener(this);
		UgcResponseListener responseListener = new UgcResponseListener(this);
		if (isAdded()) {
			if (requestType.equals("get")) {
				listView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
			}
			ApiRequests.getUgcLists(page, programId, responseListener, errorListener, UgcProgramDetailFragment.class.getSimpleName());
		}
	}

	/**
	 * ids is a comma-separated resource-id string. The dialog is shown only if it is not already
	 * visible.
	 */
	private void deleteItems(String ids) {
		UgcOperationResponseListener responseListener = new UgcOperationResponseListener(this);
		UgcOperationErrorListener errorListener = new UgcOperationErrorListener(this);
		if (isAdded()) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			request = ApiRequests.deleteUgcItem(ids, responseListener, errorListener, UgcProgramDetailFragment.class.getSimpleName());
		}
	}

	// 删除结束（成功或失败）后重新加载列表
	final void onOperationFinished() {
		onRefresh();
	}

	/**
	 * Updates the count text, then decides whether more pages exist. For "get" and "refresh", an
	 * empty list or one that has reached totalCount ends paging; for "getMore", only reaching
	 * totalCount does. With totalCount 25, 20 items leave paging on, and a getMore that reaches 25
	 * turns it off.
	 */
	protected void onDataLoaded() {
		int count = items.size();
		numberText.setText(getActivity().getResources().getString(R.string.upload) + String.valueOf(count) + getActivity().getResources().getString(R.string.items));
		if (requestType.equals("get")) {
			if (count == 0 || count == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onLoadComplete();
		} else if (requestType.equals("refresh")) {
			if (count == 0 || count == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onRefreshComplete();
		} else if (requestType.equals("getMore")) {
			if (count == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onGetMoreComplete();
		}
		refreshAdapter();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit:
		case R.id.cancel:
			// Edit and cancel share one toggle. Either way the selection ids and every item's flag
			// are cleared, so no selection is carried between modes.
			if (editMode) {
				editMode = false;
				((UgcProgramDetailActivity) getActivity()).getEditButton().setVisibility(View.VISIBLE);
				((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setVisibility(View.GONE);
				((UgcProgramDetailActivity) getActivity()).getCancelButton().setVisibility(View.GONE);
			} else {
				editMode = true;
				((UgcProgramDetailActivity) getActivity()).getEditButton().setVisibility(View.GONE);
				((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setVisibility(View.VISIBLE);
				((UgcProgramDetailActivity) getActivity()).getCancelButton().setVisibility(View.VISIBLE);
			}

			selectedIds.clear();
			((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("全选");
			for (AudioItem audioItem : (List<AudioItem>) items) {
				audioItem.setSelected(false);
			}
			refreshAdapter();
			break;
		case R.id.select:
			// The current label picks the direction: "全选" selects every item, and any other text
			// clears the selection.
			if (((UgcProgramDetailActivity) getActivity()).getSelectAllButton().getText().equals("全选")) {
				((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("撤消");
				selectedIds.clear();
				for (AudioItem audioBundle : (List<AudioItem>) items) {
					selectedIds.append(audioBundle.getResourceid(), 0);
				}
				for (AudioItem audioBundle : (List<AudioItem>) items) {
					audioBundle.setSelected(true);
				}
			} else {
				selectedIds.clear();
				((UgcProgramDetailActivity) getActivity()).getSelectAllButton().setText("全选");
				for (AudioItem audioBundle : (List<AudioItem>) items) {
					audioBundle.setSelected(false);
				}
			}
			refreshAdapter();
			break;
		case R.id.tv_delete:
			// Keys 12, 0 and 40 build "12,40,", since key 0 is skipped, and the trailing comma is
			// cut off to give "12,40". If the only key is 0, ids stays empty and no request is
			// sent.
			if (selectedIds.size() != 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selectedIds.size(); i++) {
					int key = selectedIds.keyAt(i);
					if (key != 0) {
						sb.append(key + ",");
					}
				}
				String ids = sb.toString();
				if (!TextUtils.isEmpty(ids)) {
					AnalyticsEvents.recordUploadDelete(getActivity());
					deleteItems(ids.substring(0, ids.length() - 1));
				}
			}
			break;
		default:
			break;
		}

	}
}
