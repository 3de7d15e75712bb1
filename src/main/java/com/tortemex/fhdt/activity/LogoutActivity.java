/*
 * Account screen shown while logged in; the activity only registers itself and hosts
 * PlaceholderFragment. The fragment first fills its views from SettingsPrefs, then posts a
 * user-info request whose LogoutLoginCallback holds the fragment; bindUserInfo writes such a reply
 * into the views. Nickname edits go to ChangeNickActivity and return through onActivityResult.
 * Gender is picked in a dialog handled by LogoutGenderDialogListener, and updateUserInfo sends the
 * gender field. Logout clears the stored login keys, resets the HTTP session and closes the
 * activity.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 帐号中心（已登录时）：资料、修改性别和昵称、注销
 */
public class LogoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		ActionBarHelper.setupActionBar(this, getString(R.string.accountManage));
		setContentView(R.layout.activity_logout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	public static class PlaceholderFragment extends BaseFragment implements View.OnClickListener {
		/** 登录时保存的用户数据 */
		private static final String[] LOGIN_KEYS = { "token", "uname", "sid", "userid", "username", "vipLeverid",
				"vipEndDate", "extra_nickname", "nickname", "key_user_type", "key_user_info" };

		private TextView accountView;
		private TextView nicknameView;
		private TextView mailView;
		TextView genderView;
		/** "1" 男，"0" 女 */
		String gender;
		ProgressDialog progressDialog;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_logout, container, false);
			accountView = (TextView) view.findViewById(R.id.logout_account_tv);
			nicknameView = (TextView) view.findViewById(R.id.logout_nickname_tv);
			mailView = (TextView) view.findViewById(R.id.logout_email_tv);
			genderView = (TextView) view.findViewById(R.id.logout_gender_tv);
			view.findViewById(R.id.logout_nickname_lay).setOnClickListener(this);
			view.findViewById(R.id.logout_gender_lay).setOnClickListener(this);
			view.findViewById(R.id.logout_btn).setOnClickListener(this);

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.wait));

			SettingsPrefs prefs = SettingsPrefs.getInstance();
			accountView.setText(prefs.getString("uname"));
			// An empty stored nickname falls back to extra_nickname; for example, nickname "" and
			// extra_nickname "abc" shows "abc".
			String nickname = prefs.getString("nickname");
			if (TextUtils.isEmpty(nickname)) {
				nickname = prefs.getString("extra_nickname");
			}
			nicknameView.setText(nickname);
			// Cached values are visible at once, and the request started here may later overwrite
			// them.
			loadUserInfo();
			return view;
		}

		private void loadUserInfo() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The session goes out as parameter "sid" but is read from the "token" preference.
			params.add(new BasicNameValuePair("sid", SettingsPrefs.getInstance().getString("token")));
			new HttpPostTask(new LogoutLoginCallback(this), params, getString(R.string.version_name))
					.execute(getString(R.string.getuserinfo));
		}

		/** 提交修改后的性别 */
		final void updateUserInfo() {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sid", SettingsPrefs.getInstance().getString("token")));
			// gender is sent exactly as last assigned, by bindUserInfo or by other code in the
			// package.
			params.add(new BasicNameValuePair("sex", gender));
			new HttpPostTask(new LogoutResultCallback(this), params, getString(R.string.version_name))
					.execute(getString(R.string.setsex));
		}

		final void bindUserInfo(JSONObject data) {
			// optString returns "" for a missing key, so an absent username or nickname keeps the
			// cached text.
			String username = data.optString("username");
			if (!TextUtils.isEmpty(username)) {
				accountView.setText(username);
			}
			String nickname = data.optString("nickname");
			if (!TextUtils.isEmpty(nickname)) {
				nicknameView.setText(nickname);
				// A non-empty server nickname is cached and announced through notifyLogin, so
				// other screens pick it up.
				SettingsPrefs.getInstance().putString("nickname", nickname);
				Navigator.notifyLogin(getActivity());
			}
			// Email and sex are applied even when empty: a missing email blanks the view, and any
			// sex other than "1" or "0", including a missing one, blanks the gender text.
			mailView.setText(data.optString("email"));
			gender = data.optString("sex");
			if ("1".equals(gender)) {
				genderView.setText("男");
			} else if ("0".equals(gender)) {
				genderView.setText("女");
			} else {
				genderView.setText("");
			}
		}

		/** 清除登录数据，通知各界面后关闭 */
		final void logout() {
			SettingsPrefs prefs = SettingsPrefs.getInstance();
			for (String key : LOGIN_KEYS) {
				prefs.remove(key);
			}
			// The icon key comes from a string resource, so it is removed separately from the
			// literal key list.
			prefs.remove(getString(R.string.key_user_icon));
			HttpPostTask.setSessionId(null);
			Navigator.notifyLogin(getActivity());
			getActivity().finish();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logout_nickname_lay:
				Intent intent = new Intent(getActivity(), ChangeNickActivity.class);
				intent.putExtra("nickname", nicknameView.getText().toString());
				// Request code 1 ties the reply to the check in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.logout_gender_lay:
				new AlertDialog.Builder(getActivity()).setTitle(R.string.sex)
						.setItems(new String[] { "男", "女" }, new LogoutGenderDialogListener(this)).show();
				break;
			case R.id.logout_btn:
				logout();
				break;
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only a confirmed result that carries data updates the view; the stored nickname
			// preference is not touched here.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
				nicknameView.setText(data.getStringExtra("nickname"));
			}
		}
	}
}
