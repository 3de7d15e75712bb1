/*
 * Collects account and profile details from a user who is not logged in, checks them in a fixed
 * order, and posts them with a signature to the server. onCreate fills the form from SettingsPrefs
 * and wires the listeners. submitForm checks each field and, at the first bad one, focuses and
 * shakes its row, shows a toast and stops; each value that passes is saved back to SettingsPrefs
 * at once. submitInfo then builds and sends the request. The loginMode field (1 login, 2 register)
 * decides whether the confirm-password field is checked, and is sent as the "login" parameter. The
 * sex value never comes from a widget, only from the "vote_sex" preference.
 */
package com.tortemex.fhdt.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Added to ActivityRegistry in onCreate and removed in onDestroy, so it is listed only while
 * alive.
 */
@Deprecated
public class UnLoginedPersonalInformationActivity extends BaseActivity {

	/**
	 * All but the two password inputs are pre-filled in onCreate and saved back by submitForm
	 * under the same keys: "login_et_email", "et_name", "et_number", "et_email" and "address".
	 */
	private EditText 
			emailEdit,			//邮箱
			numberEdit,			//手机号码
			nameEdit,			//姓名
			passwordEdit,		//密码
			ensurePasswordEdit,	//确认密码
			usualEmailEdit,		//常用邮箱
			addressEdit;		//地址
	
	private Button submitButton;
	private ImageButton backButton;
	private RadioGroup loginTypeGroup;
	
	LinearLayout passwordLayout;
	LinearLayout ensurePasswordLayout;
	private RelativeLayout sexLayout;
	TextView sexText;
	
	/**
	 * Set at the end of onCreate and reused by every failed check in submitForm, which therefore
	 * needs onCreate to have run.
	 */
	private Animation shakeAnimation;
	//登录模式，默认1：登录，2：注册
	int loginMode = 1;
	
	/**
	 * Spinner dialog set up in onCreate; closeActivity only drops this reference.
	 */
	ProgressDialog progressDialog; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将Activity加入Activity栈
		ActivityRegistry.getInstance().register(this);
		
		setContentView(R.layout.activity_unlogined_personal_information);
		
		progressDialog = new ProgressDialog(this);  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		progressDialog.setMessage("正在提交信息，请稍候"); 
		
		loginTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
    	loginTypeGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
    	
    	passwordLayout = (LinearLayout)findViewById(R.id.unlogined_personal_information_login_ll_password);
    	ensurePasswordLayout = (LinearLayout)findViewById(R.id.unlogined_personal_information_register_ll_ensure_password);
    	
    	sexText = (TextView) findViewById(R.id.textView_sex);
    	SettingsPrefs sp = SettingsPrefs.getInstance();
    	String voteSex = sp.getString("vote_sex");
    	// A stored "vote_sex" of "1" or "0" sets the label; any other non-empty value leaves the
    	// layout text as it is.
    	if(!TextUtils.isEmpty(voteSex)){
    		if(voteSex.equals("1"))
    			sexText.setText("性别：男");
    		else if(voteSex.equals("0"))
    			sexText.setText("性别：女");
    	}else{
    		// Without "vote_sex", the "sex" preference (a String, as SubmitInfoCallback saves it) is used: 1 shows male and stores "1",
    		// any other value shows female and stores "0", so submitForm later finds a sex. If
    		// neither key exists, submitForm stops at its sex check.
    		if(sp.hasKey("sex")){
    			if("1".equals(sp.getString("sex"))){
    				sexText.setText("性别：男");
    				sp.putString("vote_sex", "1");
    			}else{
    				sexText.setText("性别：女");
    				sp.putString("vote_sex", "0");
    			}
    		}
    	}
    	
    	backButton = (ImageButton)findViewById(R.id.unlogined_personal_information_ib_back);
		backButton.setOnClickListener(new InfoSubmitClickListener(this));
		
		ensurePasswordEdit = (EditText)findViewById(R.id.unlogined_personal_information_register_et_ensure_password);
		submitButton = (Button)findViewById(R.id.unlogined_personal_information_b_submit);
		submitButton.setOnClickListener(new InfoCancelClickListener(this));
		
		nameEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_name);
		// Each field is filled only when its saved value is non-empty, so a blank preference keeps
		// whatever the layout shows.
		String nameStr = sp.getString("et_name");
		if(!TextUtils.isEmpty(nameStr))
			nameEdit.setText(nameStr);
		emailEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_email);
		String emailStr = sp.getString("login_et_email");
		if(!TextUtils.isEmpty(emailStr))
			emailEdit.setText(emailStr);
		passwordEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_password);
		
		sexLayout = (RelativeLayout)findViewById(R.id.unlogined_personal_information_login_ll_sex);
		sexLayout.setOnClickListener(new GenderClickListener(this));
		
		numberEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_number);
		String numberStr = sp.getString("et_number");
		if(!TextUtils.isEmpty(numberStr))
			numberEdit.setText(numberStr);
		
		usualEmailEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_usual_used_email);
		String usualEmailStr = sp.getString("et_email");
		if(!TextUtils.isEmpty(usualEmailStr))
			usualEmailEdit.setText(usualEmailStr);
		addressEdit = (EditText)findViewById(R.id.unlogined_personal_information_login_et_address);
		String addressStr = sp.getString("address");
		if(!TextUtils.isEmpty(addressStr))
			addressEdit.setText(addressStr);
		//默认选择登录
		loginTypeGroup.check(R.id.radio_login);
		// Loaded after the radio group is set to login. Because the change listener is already
		// attached, that check call fires the listener once during onCreate.
		shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
	}
	/**
	 * 提交表单
	 */
	protected void submitForm(){
		String email = emailEdit.getText().toString().trim();
		SettingsPrefs sp = SettingsPrefs.getInstance();
		//用户名
		if(TextUtils.isEmpty(email)){
			// Every failed check follows this pattern (focus the row, shake it, toast, return),
			// and nothing is sent.
			findViewById(R.id.unlogined_personal_information_login_ll_email).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_email).startAnimation(shakeAnimation);
			showToast("电子邮箱不能为空");
			return;
		}
		email = email.replaceAll(" ", "");
		if(!email.contains("@")){
			findViewById(R.id.unlogined_personal_information_login_ll_email).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_email).startAnimation(shakeAnimation);
			showToast("请输入正确的邮箱格式");
			return;
		}
		// Saved as soon as it passes, so fields that passed stay stored even if a later check
		// stops the submit.
		sp.putString("login_et_email", email);
		//密码
		String password = passwordEdit.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			findViewById(R.id.unlogined_personal_information_login_ll_password).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_password).startAnimation(shakeAnimation);
			showToast("密码不能为空");
			return;
		}
		password = password.replaceAll(" ", "");
		// Length is counted after spaces are removed: "12 34 56" becomes "123456", which has 6
		// characters and passes, while 21 characters fail. The password is never written to
		// preferences.
		if (password.length()<6 || password.length()>20) {
			findViewById(R.id.unlogined_personal_information_login_ll_password).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_password).startAnimation(shakeAnimation);
			showToast("密码应是6-20位");
			return;
		}
		//确认密码
		if(loginMode == 2){
			// Checked only in register mode (2), and compared after space removal, so "123 456"
			// confirms "123456".
			String ensurePassword = ensurePasswordEdit.getText().toString().trim();
			if(TextUtils.isEmpty(ensurePassword)){
				findViewById(R.id.unlogined_personal_information_register_ll_ensure_password).requestFocus();
				findViewById(R.id.unlogined_personal_information_register_ll_ensure_password).startAnimation(shakeAnimation);
				showToast("确认密码不能为空");
				return;
			}
			ensurePassword = ensurePassword.replaceAll(" ", "");
			if(!ensurePassword.equals(password)){
				findViewById(R.id.unlogined_personal_information_register_ll_ensure_password).requestFocus();
				findViewById(R.id.unlogined_personal_information_register_ll_ensure_password).startAnimation(shakeAnimation);
				showToast("确认密码与密码不符");
				return;
			}
			
		}
		
		String name = nameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			findViewById(R.id.unlogined_personal_information_login_ll_name).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_name).startAnimation(shakeAnimation);
			showToast("姓名不能为空");
			return;
		}
		name = name.replaceAll(" ", "");
		sp.putString("et_name", name);
		
		// Read from preferences, not from the form. An empty value means no sex was ever chosen or
		// restored.
		String sex = sp.getString("vote_sex");
		if(TextUtils.isEmpty(sex)){
			sexLayout.requestFocus();
			sexLayout.startAnimation(shakeAnimation);
			showToast("请选择性别");
			return;
		}
		String number = numberEdit.getText().toString().trim();
		if(TextUtils.isEmpty(number)){
			findViewById(R.id.unlogined_personal_information_login_ll_number).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_number).startAnimation(shakeAnimation);
			showToast("手机号码不能为空");
			return;
		}
		number = number.replaceAll(" ", "");
		// Any characters count toward the minimum of 8: "1234 567" becomes "1234567", which has 7
		// characters and fails.
		if(number.length() <8){
			findViewById(R.id.unlogined_personal_information_login_ll_number).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_number).startAnimation(shakeAnimation);
			showToast("手机号码至少为8位");
			return;
		}
		sp.putString("et_number", number);
		
		String usualEmail = usualEmailEdit.getText().toString().trim();
		if(TextUtils.isEmpty(usualEmail)){
			findViewById(R.id.unlogined_personal_information_login_ll_usual_used_email).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_usual_used_email).startAnimation(shakeAnimation);
			showToast("常用邮箱不能为空");
			return;
		}
		usualEmail = usualEmail.replaceAll(" ", "");
		if(!usualEmail.contains("@")){
			findViewById(R.id.unlogined_personal_information_login_ll_usual_used_email).requestFocus();
			findViewById(R.id.unlogined_personal_information_login_ll_usual_used_email).startAnimation(shakeAnimation);
			showToast("请输入正确的邮箱格式");
			return;
		}
		sp.putString("et_email", usualEmail);
		
		// Optional. An empty address is still sent as "" but is not stored, so any earlier saved
		// address stays in preferences.
		String address = addressEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(address)){
			address = address.replaceAll(" ", "");
			sp.putString("address", address);
		}
		
		// Argument order maps email to username, number to tel, name to realname and usualEmail to
		// otheremail.
		submitInfo(email, password, sex, address, number, name, usualEmail);
	}
	
	protected void submitInfo(final String username,final String password,final String sex,final String address,
			final String tel,final String realname, final String otheremail){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// sid is always sent empty from this form.
		params.add(new BasicNameValuePair("sid", ""));
		// Sent as "1" or "2" from loginMode.
		params.add(new BasicNameValuePair("login","" + loginMode));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("realname", realname));
		params.add(new BasicNameValuePair("otheremail", otheremail));

		params.add(new BasicNameValuePair("devicename", getCurrentUserId()));
		params.add(new BasicNameValuePair("platform", getString(R.string.systemType)));
		//签名串：sex+realname+tel+otheremail+platform+v，末尾拼接commonkey
		String tempString = "sex="+sex+"realname="+realname+"tel="+tel
				+"otheremail="+otheremail+"platform="+getString(R.string.systemType)
				+"v="+getString(R.string.version_name)+getString(R.string.commonkey);
		// The digest covers only sex, realname, tel, otheremail, platform and version, joined with
		// their labels and followed by commonkey. username, password, address and login are not
		// covered, and any change to the labels, order or values changes the digest.
		String md5String = toMd5(tempString);
		params.add(new BasicNameValuePair("sign", md5String));
				
		
		// The version name is passed both to HttpPostTask and into the signed string. The target
		// URL is the saveUserExtra string, and SubmitInfoCallback receives the reply.
		new HttpPostTask(new SubmitInfoCallback(this), params, getString(R.string.version_name))
	.execute(this.getString(R.string.saveUserExtra));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng analytics sees this screen's session.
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
		//将Activity从Activity栈中移除
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: closeActivity runs instead of the default handling, and returning true
        // stops it from going further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	protected void closeActivity(){
		//释放进度对话框
		if(progressDialog!=null)
			progressDialog = null;
		finish();
	}
	
}
