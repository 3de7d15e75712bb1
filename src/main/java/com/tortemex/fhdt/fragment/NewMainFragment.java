/*
 * Shows the home index in a pull-to-refresh list, first from JSON cached in SettingsPrefs under
 * "program_index" and then from a fresh ApiRequests.getIndex call. One success listener and one
 * error listener, created once with this fragment, handle every request. setDestroyed pushes
 * newMain into NewMainAdapter and ends the loading or refreshing indicator, depending on
 * requestMode. A receiver for "index_changed" is registered in onCreate and removed in onDestroy.
 * The adapter's auto-scroll runs between onResume and onPause.
 */
package com.tortemex.fhdt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tortemex.fhdt.adapter.NewMainAdapter;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import mh.lx.listening.R;

public class NewMainFragment extends BaseFragment implements OnRefreshListener{
	private NewMainAdapter adapter;// rliv对应的adapter
	RefreshAndGetMoreListView listView;// rliv
	ProgressBar loadingBar;// 加载
	/**
	 * When true, a "get" request hides the list and shows the spinner, because there is no cached
	 * content to show in the meantime.
	 */
	private boolean hasCacheData = false;// 无缓存数据时为true
	private String programIndex;// 首页缓存数据
	/**
	 * Parsed index data; set here from the cache and passed to the adapter by setDestroyed.
	 */
	NewMain newMain;// rliv
	private NewMainReceiver receiver;// 接收首页变化广播
	String requestMode = "get";
	private ImageLoader helper;
	/**
	 * Created once when the fragment is built and reused for every requestData call.
	 */
	private com.android.volley.Response.Listener<String> successListener = new NewMainListener(this);
	private com.android.volley.Response.ErrorListener errorListener = new NewMainErrorListener(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser ) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new NewMainReceiver(this);// 接收首页变化广播
		IntentFilter filter = new IntentFilter("index_changed");
		try {
			// A failed registration is printed and ignored, so the fragment is still created.
			getActivity().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper = new ImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_newmain, container, false);
		listView = (RefreshAndGetMoreListView) view.findViewById(R.id.fragment_newmain_list);
		listView.setDivider(null);
		loadingBar = (ProgressBar) view.findViewById(R.id.loading);
		listView.setOnRefreshListener(this);
		// 初始化adapter
		adapter = new NewMainAdapter(getActivity(),helper);
		listView.setAdapter(adapter);
		// Cached JSON is parsed and drawn at once; requestData still runs afterwards whether or
		// not a cache exists.
		programIndex = SettingsPrefs.getInstance().getString("program_index");
		if (!TextUtils.isEmpty(programIndex)) {
			newMain = JsonParser.getInstance().parseMainData(programIndex);
			setDestroyed(false);
		} else {
			hasCacheData = true;
		}
		requestData();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode only, so any child that returns RESULT_OK with
		// "is_change_subscribe" set triggers a reload.
		switch (resultCode) {
		case Activity.RESULT_OK:
			boolean isChangeSubscribe = data.getExtras().getBoolean(
					"is_change_subscribe");
			if (isChangeSubscribe) {
				requestData();
				Intent intent = new Intent();
				// PersonalFMFragment registers a receiver for "subscribe_changed", so its
				// subscription data is told about the change.
				intent.setAction("subscribe_changed");
				getActivity().sendBroadcast(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		adapter.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A static flag shared through ProgramManager; clearing it after the request makes each
		// change cause only one reload.
		if (ProgramManager.favoriteChanged) {
			requestData();
			ProgramManager.favoriteChanged = false;
		}
		adapter.startAutoScroll();
	}

	@Override
	public void onDestroy() {
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		programIndex = null;
		listView = null;
		// Cancels only the requests tagged with this class's simple name, as requestData tags
		// them.
		FMApplication.getInstance().cancelPendingRequests(NewMainFragment.class.getSimpleName());
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		if (newMain != null) {
			newMain.clear();
		}
		helper = null;
		if (loadingBar != null) {
			loadingBar = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		requestMode = "refresh";
		requestData();
	}

	// 更新adapter的数据
	void setDestroyed(boolean isDestroy) {
		adapter.setAutoScroll(isDestroy);
		adapter.setData(newMain);
		adapter.notifyDataSetChanged();
		adapter.startAutoScroll();
		// The home list has no paging, so load-more is always off.
		listView.setNoMoreItems(true);
		// "get" ends the first-load indicator; any other mode ends the pull-to-refresh indicator.
		if (requestMode.equals("get")) {
			listView.onLoadComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	// 网络请求
	final void requestData() {
		// The spinner replaces the list only on the first load and only when nothing was cached.
		if (requestMode.equals("get") && hasCacheData) {
			listView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		ApiRequests.getIndex(successListener, errorListener,NewMainFragment.class.getSimpleName());
	}
}
