/*
 * Builds the personal page: one ContentState, personalData, collects the user's name and icon, the
 * order of the page's sections, the favorites list from the server, the user's uploads, and the
 * downloads, favorites and listen history stored locally, and PersonalFmAdapter draws it.
 * reloadAll fills it from SettingsPrefs and AudioDao and starts the network requests, whose
 * listeners receive this fragment. Seven broadcast receivers and a ProgramManager listener are
 * registered in onCreate and removed in onDestroy. The unread dot on NewMainActivity is shown or
 * hidden only when that activity hosts the fragment. Section order is stored in prefs as a
 * comma-separated list.
 */
package com.tortemex.fhdt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.adapter.PersonalFmAdapter;
import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.ContentState;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramListListener;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.OnRefreshListener;
import com.tortemex.fhdt.view.RefreshAndGetMoreListView;

import java.util.List;

import mh.lx.listening.R;

@SuppressLint("HandlerLeak")
public class PersonalFMFragment extends BaseFragment implements OnRefreshListener {
	private PersonalFmAdapter personalAdapter;
	private RefreshAndGetMoreListView listView;
	/**
	 * The single model the adapter reads; onRefresh resets it, and updateListView hands it to the
	 * adapter.
	 */
	ContentState personalData;
	private ImageLoader helper;
	private PersonalFmRefreshReceiver receiver;// 下载数量改变广播
	private PersonalFmReloadReceiver updateReceiver;// 收听历史改变广播
	private PersonalFmUpdateReceiver dataReceiver;// 收藏改变广播
	private PersonalFmPlayReceiver subscribeReceiver;// 订阅节目广播
	private PersonalFmResetReceiver loginReceiver;// 登录广播
	private PersonalFmSubscribeReceiver downloadReceiver;// 下载已读状态广播
	private PersonalFmCollectReceiver favChangedReceiver;// 订阅已读状态广播
	private String requestMode = "get";
	/**
	 * Handed to PersonalFmAdapter in onCreateView.
	 */
	private Handler uiHandler = new PersonalFMHandler(this);
	/**
	 * Registered with ProgramManager in onCreate and removed in onDestroy, so it does not outlive
	 * the fragment.
	 */
	private ProgramListListener updateListener = new PersonalFMListCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ImageLoader(getActivity());
		personalData = new ContentState();
		receiver = new PersonalFmRefreshReceiver(this);
		IntentFilter filter = new IntentFilter("downloaded_num");
		// Each registration has its own try, so one failure does not stop the remaining receivers
		// from registering.
		try {
			getActivity().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateReceiver = new PersonalFmReloadReceiver(this);
		IntentFilter updateFilter = new IntentFilter("invalidateListenHistory");
		try {
			getActivity().registerReceiver(updateReceiver, updateFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataReceiver = new PersonalFmUpdateReceiver(this);
		IntentFilter dataFilter = new IntentFilter("invalidateFav");
		try {
			getActivity().registerReceiver(dataReceiver, dataFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		subscribeReceiver = new PersonalFmPlayReceiver(this);
		IntentFilter subscribeFilter = new IntentFilter("subscribe_changed");
		try {
			getActivity().registerReceiver(subscribeReceiver, subscribeFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loginReceiver = new PersonalFmResetReceiver(this);
		IntentFilter loginFilter = new IntentFilter("update_login");
		try {
			getActivity().registerReceiver(loginReceiver, loginFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadReceiver = new PersonalFmSubscribeReceiver(this);
		IntentFilter downloadFilter = new IntentFilter("update_download_read");
		try {
			getActivity().registerReceiver(downloadReceiver, downloadFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		favChangedReceiver = new PersonalFmCollectReceiver(this);
		IntentFilter collectFilter = new IntentFilter("update_subscribe_read");
		try {
			getActivity().registerReceiver(favChangedReceiver, collectFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgramManager.getInstance().addProgramListener(updateListener);
	}

	// 主界面的未读红点；在FragmentHostActivity中打开时没有红点
	public void hideMainReadIcon() {
		// Returns early under other host activities, which have no dot to hide.
		if (!(getActivity() instanceof NewMainActivity)) return;
		((NewMainActivity) getActivity()).hideReadIcon();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personalfm, null);
		listView = (RefreshAndGetMoreListView) view
				.findViewById(R.id.fragment_personalfm_list);
		listView.setDivider(null);
		listView.setOnRefreshListener(this);
		personalAdapter = new PersonalFmAdapter(uiHandler, getActivity(),
				helper);
		listView.setAdapter(personalAdapter);
		// No paging on this page; only pull-to-refresh is used.
		listView.setNoMoreItems(true);
		// Local data is loaded before the first adapter update; network results come later through
		// the listeners.
		reloadAll();
		updateListView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Static flag from ProgramManager, cleared once the reload has been started.
		if (ProgramManager.favoriteDirty) {
			startPersonalFmLoad();
			ProgramManager.favoriteDirty = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		personalData.uploadCount = 0;
		personalData.offset = 0;
		FMApplication.getInstance().cancelPendingRequests(PersonalFMFragment.class.getSimpleName());
		ProgramManager.getInstance().removeProgramListener(updateListener);
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(subscribeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(favChangedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reloadAll() {
		// loadUserInfo must run before loadOrder, because loadOrder reads the loaded and loading
		// flags that loadUserInfo sets.
		loadUserInfo();
		loadOrder();
		loadPersonalFm();
		loadDownloads();
		loadFavorites();
		loadListenHistory();
	}

	final void updateMainReadIcon() {
		if (!(getActivity() instanceof NewMainActivity)) return;
		// Unread downloads always show the dot; otherwise it is hidden only when there are also no
		// unread subscriptions.
		if (AudioDao.getInstance().getUnreadDownloadCount() > 0) {
			((NewMainActivity) getActivity()).showReadIcon();
		} else if (!personalData.subscribeUnread) {
			((NewMainActivity) getActivity()).hideReadIcon();
		}
	}

	final void checkEmptyTab() {
		if (!(getActivity() instanceof NewMainActivity)) return;
		// No server favorites and no unread downloads hides the dot; otherwise unread
		// subscriptions show it, and it is hidden only if downloads are read too.
		if (personalData.itemList.size() == 0 && !personalData.downloadUnread) {
			((NewMainActivity) getActivity()).hideReadIcon();
		} else {
			if (AudioDao.getInstance().getUnreadSubscribeCount() > 0) {
				((NewMainActivity) getActivity()).showReadIcon();
			} else if (!personalData.downloadUnread) {
				((NewMainActivity) getActivity()).hideReadIcon();
			}
		}
	}

	final void loadUserInfo() {
		String uname = SettingsPrefs.getInstance().getString("uname");
		// A non-empty "uname" in prefs is what counts as logged in here.
		if (!TextUtils.isEmpty(uname)) {
			personalData.label = SettingsPrefs.getInstance().getString(
					getString(R.string.key_user_icon));
			if (personalData.label == null) {
				personalData.label = "";
			}
			String nickname = SettingsPrefs.getInstance().getString("nickname");
			// The display name falls back from "nickname" to "extra_nickname" to "uname"; the
			// literal text "null" counts as missing.
			if (TextUtils.isEmpty(nickname) || nickname.equals("null")) {
				String extra = SettingsPrefs.getInstance().getString("extra_nickname");
				if (!TextUtils.isEmpty(extra)) {
					personalData.tag = extra;
					personalData.loaded = true;
					// Every logged-in branch sets both loaded and loading to true, which lets
					// loadOrder keep sections 5 and 6.
					personalData.loading = true;
				} else {
					personalData.tag = uname;
					personalData.loaded = true;
					personalData.loading = true;
				}
			} else {
				personalData.tag = nickname;
				personalData.loaded = true;
				personalData.loading = true;
			}
		} else {
			personalData.label = "";
			// When logged out, the login prompt is shown as the name, and the cursor and uploads
			// are cleared so the next login fetches them again.
			personalData.tag = "登录/注册";
			personalData.loaded = false;
			personalData.loading = false;
			personalData.cursor = 0;
			personalData.uploads.clear();
		}
		if (personalData.loaded) {
			ensureUserPlaylist();
		}
	}

	private void loadPersonalFm() {
		if (personalData.itemList == null
				|| personalData.itemList.size() == 0) {
			startPersonalFmLoad();
		}
	}

	final void startPersonalFmLoad() {
		PersonalFMErrorListener errorListener = new PersonalFMErrorListener(this);
		PersonalFmResponseListener responseListener = new PersonalFmResponseListener(this);
		// offset is set to 1 before each favorites request and reset to 0 in onDestroy.
		personalData.offset = 1;
		ApiRequests.getFavListForUser(responseListener, errorListener, PersonalFMFragment.class.getSimpleName());
	}

	protected void updateSubscribeUnread() {
		// The flag follows the local favorite count; checkEmptyTab then brings the dot up to date.
		if (AudioDao.getInstance().getFavoriteCount() > 0) {
			personalData.subscribeUnread = true;
		} else {
			personalData.subscribeUnread = false;
		}
		checkEmptyTab();
	}

	final void loadDownloads() {
		// Clearing before addAll lets this run again on broadcasts without doubling entries.
		personalData.downloadedPrograms.clear();
		List history = AudioDao.getInstance().getDownloadedPrograms();
		personalData.downloadedPrograms.addAll(history);
		List list = AudioDao.getInstance().getDownloadedAudioItems();
		int size = list.size();
		// The count comes from the downloaded audio items, while downloadUnread comes from
		// getDownloadCount.
		personalData.downloadedCount = size;
		if (AudioDao.getInstance().getDownloadCount() > 0) {
			personalData.downloadUnread = true;
		} else {
			personalData.downloadUnread = false;
		}
		// With no downloaded items and no unread subscriptions, the main dot is hidden.
		if (list.size() == 0 && !personalData.subscribeUnread) {
			hideMainReadIcon();
		}
	}

	final void loadListenHistory() {
		personalData.listenHistory.clear();
		personalData.listenHistory.addAll(AudioDao.getInstance().getListenHistory());
	}

	final void loadFavorites() {
		personalData.favoriteList.clear();
		personalData.favoriteList.addAll(AudioDao.getInstance().getFavorites());
	}

	private void ensureUserPlaylist() {
		if (!TextUtils.isEmpty(SettingsPrefs.getInstance().getString("uname"))) {
			// Requests the uploads only when none are held, so repeated reloads do not refetch
			// them.
			if (personalData.uploads == null
					|| personalData.uploads.size() == 0) {
				requestUserPlaylist();
			}
		}
	}

	private void requestUserPlaylist() {
		PersonalFmListErrorListener errorListener = new PersonalFmListErrorListener(this);
		PersonalFmListListener listenerListener = new PersonalFmListListener(this);
		personalData.uploadCount = 1;
		// Fetches only page 1, using the same API that MyUploadFragment pages through.
		ApiRequests.getMyLists(1, listenerListener, errorListener, PersonalFMFragment.class.getSimpleName());
	}

	@Override
	public void onRefresh() {
		// Resets the model, reloads everything and then switches to "refresh", so updateListView
		// ends the pull-to-refresh indicator.
		personalData.reset();
		reloadAll();
		requestMode = "refresh";
		updateListView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			boolean isChangeSubscribe = data.getExtras().getBoolean(
					"is_change_subscribe");
			if (isChangeSubscribe) {
				startPersonalFmLoad();
				// NewMainFragment listens for "index_changed" and reloads the home index when it
				// arrives.
				Intent intent = new Intent("index_changed");
				getActivity().sendBroadcast(intent);
			}
			break;

		default:
			break;
		}
	}

	final void updateListView() {
		personalAdapter.setInfo(personalData);
		personalAdapter.notifyDataSetChanged();

		if (requestMode.equals("get")) {
			listView.onLoadComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	// 读取保存的栏目顺序，未登录时跳过栏目5和6
	final void loadOrder() {
		// Stored as comma-separated section numbers, for example "0,1,2,3,4,5,6".
		String order = SettingsPrefs.getInstance().getString("personalfm_order");
		if (!TextUtils.isEmpty(order)) {
			String[] temp = order.split(",");
			// Holds seven slots; a saved string with fewer entries leaves the remaining slots at
			// 0.
			int[] savedOrder = new int[7];
			for (int i = 0; i < temp.length; i++) {
				savedOrder[i] = Integer.valueOf(temp[i]);
			}
			int j = 0;
			for (int i = 0; i < savedOrder.length; ++i) {
				// When logged out with "0,1,2,3,4,5,6", sections 5 and 6 are skipped, so dayOrder
				// gets 0 to 4 in slots 0 to 4 and slots 5 and 6 keep their earlier values.
				if ((!personalData.loaded && savedOrder[i] == 5)
						|| (!personalData.loading && savedOrder[i] == 6)) {
					continue;
				}
				personalData.dayOrder[j] = savedOrder[i];
				++j;
			}
		} else {
			// With nothing saved, the current default dayOrder is written so later reads find a
			// value.
			saveOrder(personalData.dayOrder);
		}
	}

	// 把指定栏目移到第二位并保存
	final void moveToFront(int group) {
		int index = -1;
		// Starts at 1 because slot 0 never moves; if the group appears more than once, the last
		// match wins.
		for (int i = 1; i < personalData.dayOrder.length; ++i) {
			if (personalData.dayOrder[i] == group) {
				index = i;
			}
		}
		if (index > 0) {
			int value = personalData.dayOrder[index];
			// With dayOrder [0,1,2,3,4,5,6] and group 4, slots 3 to 1 shift right and the result
			// is [0,4,1,2,3,5,6]; a group already in slot 1 is saved again unchanged.
			for (int i = index; i > 1; --i) {
				personalData.dayOrder[i] = personalData.dayOrder[i - 1];
			}
			personalData.dayOrder[1] = value;
			saveOrder(personalData.dayOrder);
		}
	}

	private void saveOrder(int[] order) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < order.length; ++i) {
			builder.append(order[i]);
			builder.append(",");
		}
		// Drops the trailing comma, so the stored string matches the format that loadOrder splits.
		builder.deleteCharAt(builder.length() - 1);
		SettingsPrefs.getInstance().putString("personalfm_order", builder.toString());
	}
}
