/*
 * Shows the user's uploaded programs in a list that supports pull-to-refresh and load-more,
 * fetching pages with ApiRequests.getMyLists. The fields requestMode and pageIndex are shared
 * state: loadIfEmpty, onRefresh and onGetMore each set them before calling requestUploads. Replies
 * go to MyUploadListener and MyUploadErrorListener, which are built with this fragment.
 * refreshView updates the count label from the list size, compares that size with totalCount to
 * decide whether more pages remain, and ends the loading state that matches requestMode. The
 * request tag is the class simple name, which onDestroy uses to cancel requests still pending.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.adapter.UploadAdapter;
import com.tortemex.fhdt.entity.Program;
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

@SuppressLint("HandlerLeak")
public class MyUploadFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnGetMoreListener, OnRefreshListener {

	private UploadAdapter uploadAdapter;// 已上传界面中的adapter
	RefreshAndGetMoreListView listView;
	private TextView countText;//已上传
	ProgressBar loadingBar;
	private ImageLoader uploadHelper;
	/**
	 * The same list object is handed to UploadAdapter in onCreate, and refreshView reads its size
	 * for both the count label and the no-more check.
	 */
	List uploadList = new ArrayList();
	/**
	 * One of "get", "refresh" or "getMore"; requestUploads and refreshView branch on it to pick
	 * which progress indicator to show and which one to end.
	 */
	String requestMode = "get";//默认加载方式
	/**
	 * One-based page number: set back to 1 for "get" and "refresh", and increased by one for each
	 * "getMore".
	 */
	int pageIndex = 1;//已上传页码
	/**
	 * Compared with uploadList.size() in refreshView; equality means every item on the server is
	 * already loaded.
	 */
	int totalCount;//服务器上已上传条目

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Image work is paused in onPause and resumed in onResume.
		uploadHelper = new ImageLoader(getActivity().getApplicationContext());
		uploadAdapter = new UploadAdapter(getActivity(), uploadList, uploadHelper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_my_upload,
				container, false);
		countText = (TextView) contentView.findViewById(R.id.number);
		listView = (RefreshAndGetMoreListView) contentView
				.findViewById(R.id.upload_listview);
		listView.setAdapter(uploadAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnGetMoreListener(this);
		loadingBar = (ProgressBar) contentView.findViewById(R.id.upload_loading);
		// Runs only after listView and loadingBar are bound, because requestUploads changes their
		// visibility in "get" mode.
		loadIfEmpty();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_my_upload_program));
		uploadHelper.setPauseWork(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_my_upload_program));
		uploadHelper.setPauseWork(true);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same tag that requestUploads passes to ApiRequests, so only this fragment's
		// requests are cancelled.
		FMApplication.getInstance().cancelPendingRequests(MyUploadFragment.class.getSimpleName());
		if (uploadAdapter != null) {
			uploadAdapter = null;
		}
	}

	/**
	 * 判断是否需要获取数据
	 */
	private void loadIfEmpty() {
		// Fetches only when nothing is held yet, so a recreated view that keeps the loaded list
		// does not request page 1 again.
		if (uploadList == null || uploadList.size() <= 0) {
			requestMode = "get";
			resetPage();
			requestUploads();
		}
	}
	@Override
	public void onGetMore() {
		requestMode = "getMore";
		// For example, after pages 1 and 2 have loaded, this asks for page 3.
		pageIndex += 1;
		requestUploads();
	}
	private void resetPage() {
		pageIndex = 1;
	}
	/**
	 * 滑动到顶部的刷新
	 */
	@Override
	public void onRefresh() {
		requestMode = "refresh";
		resetPage();
		requestUploads();
	}
	/**
	 * item's click
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter attached to the clicked list, and the null checks skip
		// any position that has no Program.
		Adapter adapter = parent.getAdapter();
		if (adapter != null) {
			Program program = (Program) adapter.getItem(position);
			if (program != null) {
				Intent intent = new Intent(getActivity(),UgcProgramDetailActivity.class);
				// The detail screen receives the id and name under the keys "programid" and
				// "programname".
				intent.putExtra("programid", program.getProgramId());
				intent.putExtra("programname", program.getProgramName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
			}
		}
	}

	/**
	 * 获取UGC已上传列表数据
	 */
	private void requestUploads() {
		MyUploadErrorListener errorListener = new MyUploadErrorListener(this);
		MyUploadListener listenerListener = new MyUploadListener(this);
		// Only the first load hides the list behind the spinner; refresh and load-more keep the
		// list visible and use the list's own indicators.
		if (requestMode.equals("get")) {
			listView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		ApiRequests.getMyLists(pageIndex, listenerListener, errorListener, MyUploadFragment.class.getSimpleName());
	}

	/**
	 * 已上传节目列表刷新
	 */
	protected void refreshView() {
		uploadAdapter.notifyDataSetChanged();
		// Label is the "upload" string, then the current item count, then the "lanmu" string.
		countText.setText(getActivity().getResources().getString(R.string.upload) + // 已上传“
				String.valueOf(uploadList.size()) + // 数量
				getActivity().getResources().getString(R.string.lanmu));//”栏目
		int currentCount = uploadList.size();
		if (requestMode.equals("get")) {
			// For the first load and for refresh, an empty list or a full one ends paging; with
			// totalCount 25, a size of 25 disables load-more, and a size of 20 enables it.
			if (currentCount == 0 || currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onLoadComplete();
		} else if (requestMode.equals("refresh")) {
			if (currentCount == 0 || currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onRefreshComplete();
		} else if (requestMode.equals("getMore")) {
			// Load-more stops only when the size reaches totalCount; an empty list is not treated
			// as the end here.
			if (currentCount == totalCount) {
				listView.setNoMoreItems(true);
			} else {
				listView.setNoMoreItems(false);
			}
			listView.onGetMoreComplete();
		}
	}
}
