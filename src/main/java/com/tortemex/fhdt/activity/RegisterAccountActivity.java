/*
 * Registration screen that picks one of two flows from the "register_type" extra, titles the
 * action bar to match, and adds the fragment on a fresh start only. Every step of both flows is an
 * HttpPostTask with a callback class that holds the fragment. MobileVerifyCallback and
 * EmailRegisterCallback also receive the phone or email. The package-visible sendVerifyCode and
 * register methods take each flow one step further.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.fragment.BaseFragment;
import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册帐号：extra register_type 为0时手机注册，为1时邮箱注册
 */
public class RegisterAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		// Any value other than 1, including a missing extra (default 0), selects phone
		// registration.
		int registerType = getIntent().getIntExtra("register_type", 0);
		String title = getString(registerType == 1 ? R.string.mailregister : R.string.phoneregister);
		ActionBarHelper.setupActionBarWithListener(this, title, new KeyboardDismissClickListener(this));
		setContentView(R.layout.activity_register_account);
		// On recreation the fragment manager restores the previous fragment, so one is added only
		// without saved state.
		if (savedInstanceState == null) {
			BaseFragment fragment = registerType == 1 ? new EmailRegisterFragment() : new MobileRegisterFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
	}

	/**
	 * 手机注册：检查手机号未注册 -> 发送短信验证码 -> 填写验证码和密码注册
	 */
	public static class MobileRegisterFragment extends BaseFragment implements View.OnClickListener {
		View phoneLayout;
		View codeLayout;
		/**
		 * At submit, the number is read from phoneText, not phoneInput, so phoneText must hold the
		 * checked number before the code step; this class never writes it.
		 */
		TextView phoneText;
		private EditText phoneInput;
		private EditText codeInput;
		private EditText passwordInput;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_mobile_register, container, false);
			phoneLayout = view.findViewById(R.id.register_phone_lay);
			codeLayout = view.findViewById(R.id.register_code_lay);
			phoneText = (TextView) view.findViewById(R.id.register_phone_tv);
			phoneInput = (EditText) view.findViewById(R.id.register_phone_et);
			codeInput = (EditText) view.findViewById(R.id.register_code_et);
			passwordInput = (EditText) view.findViewById(R.id.register_password_et);
			view.findViewById(R.id.register_phone_next).setOnClickListener(this);
			view.findViewById(R.id.register_phone_submit).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_phone_next:
				// Only emptiness is checked after trimming; the number's format is left to the
				// server.
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showToast(getString(R.string.phone_tip));
					return;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", phone));
				// The phone is passed to the callback, so a later step can reuse the exact number
				// that was checked.
				new HttpPostTask(new MobileVerifyCallback(this, phone), params, false, false)
						.execute(getString(R.string.checkMobile));
				break;
			case R.id.register_phone_submit:
				String code = codeInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				// Checks run in order and stop at the first blank field, so an empty code hides a
				// missing password until the next tap.
				if (TextUtils.isEmpty(code)) {
					showToast(getString(R.string.input_auth));
					return;
				}
				if (TextUtils.isEmpty(password)) {
					showToast(getString(R.string.input_password));
					return;
				}
				List<NameValuePair> registerParams = new ArrayList<NameValuePair>();
				registerParams.add(new BasicNameValuePair("mobile", phoneText.getText().toString()));
				registerParams.add(new BasicNameValuePair("code", code));
				// The password is sent under "k" after trim, so leading and trailing spaces never
				// reach the server.
				registerParams.add(new BasicNameValuePair("k", password));
				new HttpPostTask(new MobileRegisterResponseCallback(this), registerParams, false, false)
						.execute(getString(R.string.mobileregister));
				break;
			}
		}

		/**
		 * Sends the phone to the send-message endpoint, and MobileSendCodeCallback keeps the
		 * number for the reply.
		 */
		final void sendVerifyCode(String phone) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", phone));
			new HttpPostTask(new MobileSendCodeCallback(this, phone), params, false, false)
					.execute(getString(R.string.sendmsg));
		}
	}

	/**
	 * 邮箱注册：填写邮箱、密码、昵称和验证码 -> 检查邮箱未注册 -> 注册 -> 打开邮箱验证页
	 */
	public static class EmailRegisterFragment extends BaseFragment implements View.OnClickListener {
		String password;
		/**
		 * Assigned on each submit tap, even when validation then fails, so they always hold the
		 * last entered text.
		 */
		String nickname;
		EditText captchaInput;
		View captchaLayout;
		ImageView captchaImage;
		private EditText emailInput;
		private EditText passwordInput;
		private EditText nicknameInput;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_email_register, container, false);
			emailInput = (EditText) view.findViewById(R.id.register_email_et);
			passwordInput = (EditText) view.findViewById(R.id.register_email_password_et);
			nicknameInput = (EditText) view.findViewById(R.id.register_nickname_et);
			captchaInput = (EditText) view.findViewById(R.id.register_captcha_et);
			captchaLayout = view.findViewById(R.id.register_captcha_lay);
			captchaImage = (ImageView) view.findViewById(R.id.register_captcha_iv);
			captchaImage.setOnClickListener(this);
			view.findViewById(R.id.register_email_submit).setOnClickListener(this);
			// A captcha is requested as soon as the view exists; tapping the image requests a new
			// one.
			refreshCaptcha();
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_captcha_iv:
				refreshCaptcha();
				break;
			case R.id.register_email_submit:
				String email = emailInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				nickname = nicknameInput.getText().toString().trim();
				// Only the first missing field gets a toast: for example, with email and password
				// both empty, just input_account is shown.
				if (TextUtils.isEmpty(email)) {
					showToast(getString(R.string.input_account));
				} else if (TextUtils.isEmpty(password)) {
					showToast(getString(R.string.input_password));
				} else if (TextUtils.isEmpty(nickname)) {
					showToast(getString(R.string.input_nickname));
				} else if (TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
					showToast(getString(R.string.input_auth));
				} else {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("email", email));
					// Only the email goes to the check endpoint; password and nickname wait in the
					// fields for the later register call.
					new HttpPostTask(new EmailRegisterCallback(this, email), params, false, false)
							.execute(getString(R.string.checkmail));
				}
				break;
			}
		}

		final void register(String account, String password, String nickname) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", account));
			params.add(new BasicNameValuePair("k", password));
			params.add(new BasicNameValuePair("n", nickname));
			// The captcha is read again here at call time, so any edit made after submit is what
			// gets sent.
			params.add(new BasicNameValuePair("auth", captchaInput.getText().toString().trim()));
			new HttpPostTask(new EmailRegisterResponseCallback(this), params, false, true)
					.execute(getString(R.string.emailregister));
		}

		final void refreshCaptcha() {
			// Sends an empty parameter list; CaptchaLoadCallback receives the fragment for the
			// reply.
			new HttpPostTask(new CaptchaLoadCallback(this), new ArrayList<NameValuePair>(), true, false)
					.execute(getString(R.string.authcode));
		}
	}
}
