/*
 * Lets the user replace their nickname. The activity reads the current nickname from the launching
 * intent's "nickname" extra into a static field, and its fragment shows that value beside an input
 * box. Tapping the change button posts the session token and the trimmed new name through an
 * HttpPostTask to the URL held in the setnick string resource. The Back key is handled by the
 * activity, which returns the static nickname to the caller with RESULT_OK and finishes.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeNickActivity extends ActionBarActivity {
	/**
	 * Static so that the nested static fragment can read it without an activity reference;
	 * returnNickAndFinish sends this value back to the caller.
	 */
	static String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);

		setContentView(R.layout.activity_change_nick);
		ActionBarHelper.setupActionBarWithListener(this, "修改昵称", new ChangeNickClickListener(this));
		// getExtras() is dereferenced directly, so the launching intent must carry extras. This
		// runs before the fragment's view is built, and that view reads the field.
		nickName = getIntent().getExtras().getString("nickname");
		// Only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding another would stack a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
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

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends BaseFragment implements View.OnClickListener {

		TextView oldNickTv;
		EditText newNickEt;

		private Button changeButton;

		ProgressDialog progressDialog;

		public PlaceholderFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(getString(R.string.umeng_change_nick));
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(getString(R.string.umeng_change_nick));
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_changenick, container, false);

			oldNickTv = (TextView) rootView.findViewById(R.id.old_nick_name_tv);
			oldNickTv.setText(nickName);

			newNickEt = (EditText) rootView.findViewById(R.id.new_nick_name_et);
			changeButton = (Button) rootView.findViewById(R.id.account_change_nickname);
			changeButton.setOnClickListener(this);

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.wait));

			return rootView;
		}

		@Override
		public void onClick(View v) {
			// Dispatches by view id, so only the change button leads to a submit.
			switch (v.getId()) {
			case R.id.account_change_nickname:
				submitNickChange();
				break;
			}
		}

		private void submitNickChange() {
			// This local shadows the outer static field. Blank or whitespace-only input is ignored
			// and gives no feedback.
			String nickName = newNickEt.getText().toString().trim();
			if (!TextUtils.isEmpty(nickName)) {
				// The stored "token" is sent as "sid" and the new name as "nn". The version name
				// string is passed to the task along with these parameters.
				String sid = SettingsPrefs.getInstance().getString("token");
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("sid", sid));
				paramsList.add(new BasicNameValuePair("nn", nickName));
				// The callback gets this fragment and the new name, so the response is handled
				// there rather than in this method.
				HttpPostTask postTask = new HttpPostTask(new NicknameCallback(this, nickName), paramsList,
						getString(R.string.version_name));
				postTask.execute(getResources().getString(R.string.setnick));
			}
		}
	}

	/**
	 * Puts the static nickname into a "nickname" extra, sets RESULT_OK and closes the screen.
	 */
	final void returnNickAndFinish() {
		Intent intent = new Intent();
		intent.putExtra("nickname", nickName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed here instead of going to the default handling, so leaving by Back
		// always delivers RESULT_OK with the nickname extra.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnNickAndFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}
}
