/*
 * Runs a two-step account login with a password, an image captcha and an account type worked out
 * from the account text. The login click validates the three fields, hides the keyboard, chooses
 * type "2", "3" or "1" and posts the credentials through an HttpPostTask with an
 * IfengLoginTokenCallback. loginByUsername builds a second, signed request handled by an
 * IfengLoginUserCallback, and both steps store their task in loginTask. A captcha is requested
 * when the view is created and again each time its text view is tapped.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IfengLoginFragment extends BaseFragment implements View.OnClickListener {
	private EditText accountEditText;
	private EditText passwordEditText;
	private EditText authEditText;
	private Button forgetPasswordButton;
	private Button loginButton;
	ImageView authImageView;
	private TextView authTextView;
	
	private HttpPostTask loginTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		View contentView = inflater.inflate(R.layout.fragment_ifeng_login, parent, false);
		
		accountEditText = (EditText) contentView.findViewById(R.id.login_et_email);
		passwordEditText = (EditText) contentView.findViewById(R.id.login_et_password);
		authEditText = (EditText) contentView.findViewById(R.id.login_et_auth);
		forgetPasswordButton = (Button) contentView.findViewById(R.id.login_b_forget_password);
		loginButton = (Button)contentView.findViewById(R.id.login_b_login);
		authImageView = (ImageView) contentView.findViewById(R.id.login_et_auth_iv);
		authTextView = (TextView) contentView.findViewById(R.id.login_et_auth_tv);
		
		forgetPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		authTextView.setOnClickListener(this);
		
		// Fetches a captcha right away so the form has one before the first login attempt.
		refreshAuthCode();
		
		return contentView;
	}
	
	/**
	 * Removes the stored user icon entry from SettingsPrefs.
	 */
	final void clearUserIcon() {
		SettingsPrefs.getInstance().remove(getString(R.string.key_user_icon));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_et_auth_tv:
			refreshAuthCode();
			break;
		case R.id.login_b_forget_password:
			Navigator.openWebPage(getActivity(), "找回密码", "https://id.accounts.example/findpass/inputid");
			break;
		case R.id.login_b_login:
			// The checks short-circuit, so only the first failing field shows its toast.
			if (!checkAccount() || !checkPassword() || !checkAuthCode()) {
				return;
			}
			String account = accountEditText.getText().toString().trim();
			String password = passwordEditText.getText().toString().trim();
			String auth = authEditText.getText().toString().trim();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (isEmailAccount()) {
				loginWithAuth(account, password, auth, "2");
			} else if (isPhoneAccount()) {
				loginWithAuth(account, password, auth, "3");
			} else {
				loginWithAuth(account, password, auth, "1");
			}
			break;
		}
	}
	
	/**
	 * 带验证码的登录接口，账号类型必须指定      2：邮箱 3手机号 1用户名
	 * @param username 对应类型的账号
	 * @param password 密码
	 * @param auth 验证码
	 * @param type 账号类型         2：邮箱 3手机号 1用户名 
	 */
	private void loginWithAuth(String username, String password, String auth, String type) {
		List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
		
		loginParams.add(new BasicNameValuePair("u", username));
		loginParams.add(new BasicNameValuePair("k", password));
		loginParams.add(new BasicNameValuePair("type", type));
		loginParams.add(new BasicNameValuePair("auth", auth));
		loginParams.add(new BasicNameValuePair("auto", "true"));
        // 创建登录账户的接口回调
		IfengLoginTokenCallback ifengLoginTokenCallback = new IfengLoginTokenCallback(this, type, username);
		// The callback gets the account type and name so it can continue the login once a response
		// arrives.
		loginTask = new HttpPostTask(ifengLoginTokenCallback, loginParams, false, true);
		loginTask.execute(getString(R.string.ifenglogin));
	}
	
	final void loginByUsername(String username, String userinfo) {
		String devicetoken = getDeviceId();
		
		List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
		loginParams.add(new BasicNameValuePair("uname", username));
		loginParams.add(new BasicNameValuePair("devicetoken", devicetoken));
		loginParams.add(new BasicNameValuePair("v", getString(R.string.version_name)));
		loginParams.add(new BasicNameValuePair("type", "ifeng"));
 		loginParams.add(new BasicNameValuePair("userinfo", ""));
		loginParams.add(new BasicNameValuePair("platform", getString(R.string.systemType)));
		// The sign joins the pairs in the order uname, devicetoken, platform, v with no
		// separators, then appends the key resource, and is hashed with md5. This order differs
		// from the order the parameters are added, and any change to it changes the sign.
		String sign = "uname=" + username + "devicetoken=" + devicetoken + "platform=" +
				getString(R.string.systemType) + "v=" + getString(R.string.version_name) + getString(R.string.commonkey);
		sign = md5(sign);
		loginParams.add(new BasicNameValuePair("sign", sign));
		
		 // 创建登录账户的接口回调
		IfengLoginUserCallback loginCallback = new IfengLoginUserCallback(this, userinfo, username);
		loginTask = new HttpPostTask(loginCallback, loginParams, false, true);
		loginTask.execute(getString(R.string.newlogin));
	}
	
	private boolean checkAccount() {
		boolean isValid = true;
		String account = accountEditText.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			isValid = false;
			showToast(getString(R.string.input_account));
		}
		return isValid;
	}
	
	private boolean checkPassword() {
		boolean isValid = true;
		String password = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			isValid = false;
			showToast(getString(R.string.input_password));
		} else {
			// A password equal to the R.string.password resource is rejected with the same toast
			// as an empty one.
			if (password.equals(getString(R.string.password))) {
				isValid = false;
				showToast(getString(R.string.input_password));
			}
		}
		return isValid;
	}
	
	private boolean checkAuthCode() {
		boolean isValid = true;
		String auth = authEditText.getText().toString().trim();
		if (TextUtils.isEmpty(auth)) {
			isValid = false;
			showToast(getString(R.string.input_auth));
		}
		return isValid;
	}
	
	/**
	 * 判断是否是邮箱
	 */
	private boolean isEmailAccount() {
		String username = accountEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(username)) {
			// Requires word characters, an "@", and a domain part with at least one dot-separated
			// suffix.
			return username.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		}
		return false;
	}
	
	/**
	 * 判断是否是手机号码
	 */
	private boolean isPhoneAccount() {
		String username = accountEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(username)) {
			// Any all-digit string passes, whatever its length. An empty string would also match,
			// but the emptiness check above excludes it.
			return username.matches("[0-9]*");
		}
		return false;
	}
	
	/**
	 * 刷新图形验证码
	 */
	private void refreshAuthCode() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		CaptchaImageCallback callback = new CaptchaImageCallback(this);
		// Posts an empty parameter list to the captcha URL. CaptchaImageCallback receives this
		// fragment so it can update the captcha view.
		new HttpPostTask(callback, params, true, false).execute(FMApplication.getInstance().getString(R.string.authcode));	//获取验证码
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.umeng_login_ifeng));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getString(R.string.umeng_login_ifeng));
	}
}
