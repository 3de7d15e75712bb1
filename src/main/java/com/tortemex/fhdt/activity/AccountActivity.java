/*
 * Lets a user sign in through a social platform or open the other account screens. A tap in the
 * nested AccountFragment calls requestUserInfo, and ShareSDK reports back through the
 * PlatformActionListener methods. A completed user-info fetch stores the profile in userInfo,
 * caches the avatar and posts the platform user id to the bind-check endpoint. Status toasts are
 * posted through UIHandler to handleMessage using codes 2 to 5.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

	/**
	 * Raw profile map from the last successful user-info fetch; it stays null until onComplete
	 * runs, and newLogin sends it only when it is set.
	 */
	HashMap userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the registry holds the activity only
		// while it is alive.
		ActivityRegistry.getInstance().register(this);
		ShareSDK.initSDK(this);
		ActionBarHelper.setupActionBar(this, getString(R.string.accountManage));
		setContentView(R.layout.activity_account);
		// Only a fresh start adds the fragment; after recreation the fragment manager restores it,
		// and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new AccountFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	/**
	 * The listener must be attached before showUser, since the result arrives only through
	 * onComplete, onError or onCancel; a null platform is ignored.
	 */
	private void requestUserInfo(Platform platform) {

		if (platform != null) {
			platform.setPlatformActionListener(this);
			platform.showUser(null);
		}
	}

	/**
	 * Shows the toasts posted by the callbacks: 2 shows the logining text with the platform name
	 * from msg.obj, 3 cancel, 4 error, 5 complete. Returning false marks the message as not
	 * consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2: {
			String text = getString(R.string.logining, msg.obj);
			ToastUtil.show(getApplicationContext(), text);
		}

			break;
		case 3: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 4: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 5: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions produce a toast; other ShareSDK actions are ignored here.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The profile is kept before the bind check starts, so userInfo already holds it for any
		// later newLogin call.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(5, this);
			this.userInfo = res;
			handleLoginSuccess(platform);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(4, this);
		}
		// The stack trace is printed for every failed action, not only user-info ones.
		t.printStackTrace();
	}

	/**
	 * Posts a toast naming the platform, then caches its avatar and asks the server whether this
	 * platform user id is bound.
	 */
	private void handleLoginSuccess(Platform platform) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = platform.getName();
		UIHandler.sendMessage(msg, this);
		cacheUserIcon(platform);
		checkThirdPartyBind(platform);
	}

	private void cacheUserIcon(Platform platform) {
		// The icon is stored only when the platform database has a non-empty value; otherwise the
		// previously stored icon is left as is.
		if (platform != null && platform.getDb() != null) {
			String userIcon = platform.getDb().getUserIcon();
			if (!TextUtils.isEmpty(userIcon)) {
				SettingsPrefs settingsPrefs = SettingsPrefs.getInstance();
				settingsPrefs.putString(
						getString(R.string.key_user_icon), userIcon);
			}
		}
	}

	/**
	 * The name field joins the sns code, "_fm_" and the current millisecond time, e.g.
	 * "sina_fm_1000" at time 1000, so repeated calls send different names. The reply goes to
	 * ThirdPartyRegisterCallback.
	 */
	final void registerThirdParty(Platform platform) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("n", getSnsName(platform) + "_fm_"
				+ System.currentTimeMillis()));
		nvps.add(new BasicNameValuePair("uid", platform.getDb().getUserId()));
		nvps.add(new BasicNameValuePair("sns", getSnsName(platform)));
		nvps.add(new BasicNameValuePair("cf", "16"));
		nvps.add(new BasicNameValuePair("pf", "2"));
		ThirdPartyRegisterCallback callback = new ThirdPartyRegisterCallback(
				this, platform);
		new HttpPostTask(callback, nvps, false, false)
				.execute(getString(R.string.trdptyreg));

	}

	/**
	 * Sends the sns code and platform user id to the bind-check URL; ThirdPartyLoginCallback
	 * handles the reply with the same platform.
	 */
	private void checkThirdPartyBind(Platform platform) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("sns", getSnsName(platform)));
		nvps.add(new BasicNameValuePair("uid", platform.getDb().getUserId()));
		ThirdPartyLoginCallback callback = new ThirdPartyLoginCallback(this,
				platform);
		new HttpPostTask(callback, nvps, false, false)
				.execute(getString(R.string.checktrdptybind));

	}

	/**
	 * Hands the platform user id and sns code to thirdPartyLogin with an AccountLoginCallback; a
	 * null platform does nothing.
	 */
	final void loginThirdParty(Platform platform) {
		if (platform != null) {
			String snsName = getSnsName(platform);
			thirdPartyLogin(platform.getDb().getUserId(), snsName,
					new AccountLoginCallback(this, platform));
		}
	}

	/**
	 * Maps the platform name to the short code the server fields use: SinaWeibo gives "sina",
	 * TencentWeibo "tweibo", QZone "qzone", and any other name "unknow".
	 */
	private String getSnsName(Platform platform) {
		String snsName = "unknow";
		if (SinaWeibo.NAME.equals(platform.getName())) {
			snsName = "sina";
		} else if (TencentWeibo.NAME.equals(platform.getName())) {
			snsName = "tweibo";
		} else if (QZone.NAME.equals(platform.getName())) {
			snsName = "qzone";
		}
		return snsName;
	}

	/**
	 * Uploads the token, user id, sns code, token lifetime and the given profile map serialized as
	 * JSON; AccountNoopListener receives the reply.
	 */
	final void addThirdPartyInfo(Platform platform, HashMap res) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("otk", platform.getDb().getToken()));
		nvps.add(new BasicNameValuePair("uid", platform.getDb().getUserId()));
		nvps.add(new BasicNameValuePair("sns", getSnsName(platform)));
		nvps.add(new BasicNameValuePair("epr", String.valueOf(platform.getDb()
				.getExpiresIn())));
		nvps.add(new BasicNameValuePair("Info", new JSONObject(res).toString()));
		AccountNoopListener listener = new AccountNoopListener(this);
		new HttpPostTask(listener, nvps, false, false)
				.execute(getString(R.string.addtrdptyinfo));
	}

	/**
	 * snsName here is compared against the platform NAME constants, not against the short codes
	 * from getSnsName.
	 */
	final void newLogin(String userId, String token, String snsName) {
		String deviceToken = getCurrentUserId();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uname", userId));
		nvps.add(new BasicNameValuePair("devicetoken", deviceToken));
		nvps.add(new BasicNameValuePair("v", getString(R.string.version_name)));
		// type is "sina" for SinaWeibo, "qq" for QZone and stays empty for any other name.
		String type = "";
		if (snsName.equals(SinaWeibo.NAME)) {
			type = "sina";
		} else {
			if (snsName.equals(QZone.NAME)) {
				type = "qq";
			}
		}
		nvps.add(new BasicNameValuePair("type", type));
		if (userInfo != null) {
			JSONObject user = new JSONObject(userInfo);
			if (user != null) {
				nvps.add(new BasicNameValuePair("userinfo", user.toString()));
			}
		}
		nvps.add(new BasicNameValuePair("platform",
				getString(R.string.systemType)));
		// signature over the request parameters followed by the common key
		StringBuilder sb = new StringBuilder();
		// Pairs are concatenated with no separators in the fixed order uname, devicetoken,
		// platform, v, so the server must rebuild exactly this string; type and userinfo are sent
		// but not signed.
		sb.append("uname=").append(userId).append("devicetoken=")
				.append(deviceToken).append("platform=")
				.append(getString(R.string.systemType)).append("v=")
				.append(getString(R.string.version_name))
				.append(getString(R.string.commonkey));
		String sign = toMd5(sb.toString());
		nvps.add(new BasicNameValuePair("sign", sign));
		// The callback keeps snsName, token and userId for handling the reply.
		ThirdPartyLoginCallback2 callback = new ThirdPartyLoginCallback2(this,
				snsName, token, userId);
		new HttpPostTask(callback, nvps, false, true)
				.execute(getString(R.string.newlogin));
	}

	/**
	 * Screen content with the sign-in and register entries; it must be hosted by AccountActivity,
	 * since the platform clicks cast getActivity() to it.
	 */
	public static class AccountFragment extends BaseFragment implements
			View.OnClickListener {

		public AccountFragment() {

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);

			// Request code 1 matches the account_ifeng launch; on RESULT_OK the host passes
			// RESULT_OK to its own caller and closes.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(getString(R.string.umeng_login));
		}

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(getString(R.string.umeng_login));
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_account, container,
					false);
			// The QZone entry is hidden, so although it still gets a listener below the user
			// cannot tap it.
			view.findViewById(R.id.account_qzone).setVisibility(View.GONE);
			view.findViewById(R.id.register_by_phone).setOnClickListener(this);
			view.findViewById(R.id.register_by_email).setOnClickListener(this);
			view.findViewById(R.id.account_ifeng).setOnClickListener(this);
			view.findViewById(R.id.account_sina).setOnClickListener(this);
			view.findViewById(R.id.account_qzone).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.account_qzone:
				// getActivity() is null while the fragment is detached, and the click is dropped
				// then.
				if (getActivity() != null) {
					((AccountActivity) getActivity())
							.requestUserInfo(new QZone(getActivity()));
				}

				break;

			case R.id.account_sina:
				if (getActivity() != null) {
					((AccountActivity) getActivity())
							.requestUserInfo(new SinaWeibo(getActivity()));
				}

				break;

			case R.id.account_ifeng:
				Intent intent = new Intent(getActivity(),
						IfengLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

				this.startActivityForResult(intent, 1);

				break;
			case R.id.register_by_phone:
				startRegister(0);
				break;

			case R.id.register_by_email:
				startRegister(1);
				break;

			}
		}

		/**
		 * registerType 0 is the phone flow and 1 the email flow, passed to RegisterAccountActivity
		 * under "register_type".
		 */
		private void startRegister(int registerType) {
			Intent intent = new Intent(getActivity(),
					RegisterAccountActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			Bundle bundle = new Bundle();
			bundle.putInt("register_type", registerType);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
