/*
 * Shows the signed-in user's avatar and name above a five-row menu, and turns row taps into
 * navigation. onCreate registers a broadcast receiver for the "update_login" action, and onDestroy
 * unregisters it, so the two calls must stay paired on the same activity. Each onResume requests
 * the user's subscribed programmes through ApiRequests, using this class's simple name as the tag.
 * setPersonInfo reads login data from SettingsPrefs into userInfo and then fills the header views.
 * Row 0 hands the static subscribeList, which every instance shares, to the subscription screen,
 * and onDestroy empties and nulls it.
 */
package com.tortemex.fhdt.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.entity.ContentState;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.view.CircleImageView;

import java.util.List;

import mh.lx.listening.R;

public class MineFragment extends Fragment implements OnItemClickListener {

	static String TAG = MineFragment.class.getSimpleName();

	CircleImageView loginIcon;
	private TextView loginName;
	private RelativeLayout loginLayout;
	private ListView listView;


	// 已订阅的节目
	public static List subscribeList = null;

	// 判断登陆状态
	private MineRefreshReceiver loginReceiver;
	/**
	 * Header state built by initLogin: label is the avatar source passed to the image loader, and
	 * tag is the displayed name.
	 */
	private ContentState userInfo;
	private ImageLoader imageLoader;
	/**
	 * Final and reused: setPersonInfo overwrites width and height on each call.
	 */
	private final DisplayOptions imageOptions = new DisplayOptions();

	// 个人中心
	MineGridAdapter adapter;
	/**
	 * Five entries in the same order as titles and as cases 0-4 in onItemClick (subscribe,
	 * download, history, favourite, personal FM); reordering one without the others mismatches
	 * rows and destinations.
	 */
	int icons[] = {R.drawable.mine_subscribe, R.drawable.mine_download, R.drawable.mine_history,
			R.drawable.mine_favorite, R.drawable.mine_personalfm};
	int titles[] = {R.string.personal_subscribe, R.string.personal_download, R.string.personal_history,
			R.string.personal_fav, R.string.personal_fm_a};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG, "onCreate");
		userInfo = new ContentState();
		loginReceiver = new MineRefreshReceiver(this);
		// Registered with the activity here, so the receiver lives as long as the fragment, not
		// its view; onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(loginReceiver, new IntentFilter("update_login"));
		imageLoader = new ImageLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
		listView = (ListView) rootView.findViewById(R.id.listview);
		loginIcon = (CircleImageView) rootView.findViewById(R.id.login_icon);
		loginName = (TextView) rootView.findViewById(R.id.login_name);

		adapter = new MineGridAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loginLayout = (RelativeLayout) rootView.findViewById(R.id.login);
		loginLayout.setOnClickListener(new MineLoginClickListener(this));
		// Needs loginIcon and loginName bound above, since it writes into both.
		setPersonInfo();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
		// Runs on every resume rather than once, so each return to this screen issues a fresh
		// request.
		loadUserInfo();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
		if (subscribeList != null) {
			subscribeList.clear();
			subscribeList = null;
		}
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// against the activity after this fragment is gone.
		getActivity().unregisterReceiver(loginReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

		// Positions outside 0-4 do nothing, as there is no default case.
		switch (position) {
		case 0:
			Navigator.openSubscribeList(getActivity(), subscribeList);
			break;
		case 1:
			Navigator.openDownloads(getActivity());
			break;
		case 2:
			Navigator.openHistory(getActivity());
			break;
		case 3:
			Navigator.openFavorites(getActivity());
			break;
		case 4:
			Navigator.openPersonalFM(getActivity());
		}

	}
	/**
	 * 该方法用于加载已订阅的节目
	 */
	private void loadUserInfo() {
		MineSubscribeListener listener = new MineSubscribeListener(this);
		MineErrorListener errorListener = new MineErrorListener(this);
		ApiRequests.getFavListForUser(listener, errorListener, MineFragment.class.getSimpleName());
	}

	/**
	 * 设置用户名
	 */
	private void initLogin() {
		Logger.log(TAG, "initLogin");
		// A non-empty "uname" counts as logged in; anything else takes the logged-out branch.
		String uName = SettingsPrefs.getInstance().getString("uname");
		if (!TextUtils.isEmpty(uName)) {
			userInfo.label = SettingsPrefs.getInstance().getString(getString(R.string.key_user_icon));
			if (userInfo.label == null) {
				userInfo.label = "";
			}
			String nickName = SettingsPrefs.getInstance().getString("nickname");
			// Name fallback: "nickname" unless it is empty or the literal text "null", then
			// "extra_nickname", then the user name. E.g. nickname "null", extra_nickname empty,
			// uname "abc" shows "abc".
			if (!TextUtils.isEmpty(nickName) && !nickName.equals("null")) {
				userInfo.tag = nickName;
				userInfo.loaded = true;
				userInfo.loading = true;
			} else {
				nickName = SettingsPrefs.getInstance().getString("extra_nickname");
				if (!TextUtils.isEmpty(nickName)) {
					userInfo.tag = nickName;
					userInfo.loaded = true;
					userInfo.loading = true;
				} else {
					userInfo.tag = uName;
					userInfo.loaded = true;
					userInfo.loading = true;
				}
			}
		} else {
			// Logged out resets every field, including cursor and the uploads list, so nothing
			// from a previous account remains.
			userInfo.label = "";
			userInfo.tag = "登录/注册";
			userInfo.loaded = false;
			userInfo.loading = false;
			userInfo.cursor = 0;
			userInfo.uploads.clear();
		}
	}

	/**
	 * 填充用户信息
	 */
	final void setPersonInfo() {
		Logger.log(TAG, "setPersonInfo");
		initLogin();
		// An empty label means no avatar source, so the bundled default icon is shown instead of a
		// network load.
		if (!TextUtils.isEmpty(userInfo.label)) {
			imageOptions.width = (int) (FMApplication.getInstance().getResources()
					.getDimension(R.dimen.subscribe_program_icon_width));
			// Height copies width, asking for a square image sized by
			// subscribe_program_icon_width.
			imageOptions.height = imageOptions.width;
			MineBitmapCallback callback = new MineBitmapCallback(this);
			imageLoader.loadImageWithCallback(userInfo.label, callback, imageOptions);
		} else {
			loginIcon.setImageResource(R.drawable.personal_login_icon);
		}
		loginName.setText(userInfo.tag);

	}

}
