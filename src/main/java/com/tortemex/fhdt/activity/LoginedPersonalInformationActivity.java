/*
 * Collects a user's name, gender, phone, email and optional address, pre-filling each field from
 * the settings store, then submits them to the server. Gender is set through a separate listener
 * on the gender row and read back from the "vote_sex" setting. submitInfo checks the fields in a
 * fixed order and stops at the first bad one with a shake and a toast. It writes each accepted
 * value to settings as it goes, and only when every check passes does it call saveUserInfo.
 * saveUserInfo signs the form and posts it in the background, handing the reply to a callback
 * built with this activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.HttpPostTask;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.message.BasicNameValuePair;

/**
 * 登录后填写个人信息界面
 */
@Deprecated
public class LoginedPersonalInformationActivity extends BaseActivity {
    private Button nextButton;
    private ImageButton backButton;
    private EditText nameEdit;
    private Animation shakeAnimation;
    TextView sexView;
    private RelativeLayout sexLayout;
    private EditText numberEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_logined_personal_information);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交信息，请稍候");
        sexView = (TextView) findViewById(R.id.logined_personal_information_tv_sex);
        SettingsPrefs settings = SettingsPrefs.getInstance();
        // A non-empty "vote_sex" takes priority: "1" shows male, "0" shows female, and any other
        // value leaves the layout's default text. Only when it is empty does the "sex" key apply,
        // where "1" is male and every other stored value is female.
        String vote_sex_extra = settings.getString("vote_sex");
        if (TextUtils.isEmpty(vote_sex_extra)) {
            if (settings.hasKey("sex")) {
                if ("1".equals(settings.getString("sex"))) {
                    sexView.setText("性别：男");
                } else {
                    sexView.setText("性别：女");
                }
            }
        } else {
            if (vote_sex_extra.equals("1")) {
                sexView.setText("性别：男");
            } else if (vote_sex_extra.equals("0")) {
                sexView.setText("性别：女");
            }
        }
        backButton = (ImageButton) findViewById(R.id.logined_personal_information_ib_back);
        backButton.setOnClickListener(new PersonalInformationClickListener(this));
        nextButton = (Button) findViewById(R.id.logined_personal_information_b_next);
        nextButton.setOnClickListener(new PersonalInformationAltClickListener(this));
        nameEdit = (EditText) findViewById(R.id.logined_personal_information_et_name);
        String name_extra = settings.getString("et_name");
        if (!TextUtils.isEmpty(name_extra)) {
            nameEdit.setText(name_extra);
        }
        sexLayout = (RelativeLayout) findViewById(R.id.logined_personal_information_ll_sex);
        // The gender row's listener receives the same settings singleton from which submitInfo
        // later reads "vote_sex".
        sexLayout.setOnClickListener(new GenderPickerClickListener(this, settings));
        numberEdit = (EditText) findViewById(R.id.logined_personal_information_et_number);
        String number_extra = settings.getString("et_number");
        if (!TextUtils.isEmpty(number_extra)) {
            numberEdit.setText(number_extra);
        }
        emailEdit = (EditText) findViewById(R.id.logined_personal_information_et_email);
        String email_extra = settings.getString("et_email");
        if (!TextUtils.isEmpty(email_extra)) {
            emailEdit.setText(email_extra);
        }

        addressEdit = (EditText) findViewById(R.id.logined_personal_information_et_address);
        // The address is stored under "address", not with an "et_" prefix; submitInfo writes back
        // to the same key.
        String address_extra = settings.getString("address");
        if (!TextUtils.isEmpty(address_extra)) {
            addressEdit.setText(address_extra);
        }
        // Loaded once and reused to shake whichever field fails validation.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    protected void dismissDialogAndFinish() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        this.finish();
    }

    /**
     * Each accepted value is written to settings before the next check runs. Fields that passed
     * therefore stay saved even when a later field fails, and onCreate pre-fills them on the next
     * visit.
     */
    final void submitInfo() {
        String name = nameEdit.getText().toString().trim();
        SettingsPrefs settings = SettingsPrefs.getInstance();
        if (TextUtils.isEmpty(name)) {
            findViewById(R.id.logined_personal_information_ll_name).requestFocus();
            findViewById(R.id.logined_personal_information_ll_name).startAnimation(shakeAnimation);
            showToast("姓名不能为空");
        } else {
            // Inner spaces are removed after trimming, so " A B " is stored as "AB".
            name = name.replaceAll(" ", "");
            settings.putString("et_name", name);
            String vote_sex_str = settings.getString("vote_sex");
            // Gender comes only from "vote_sex"; a value under the "sex" key, even though onCreate
            // may have shown it on screen, does not pass this check.
            if (TextUtils.isEmpty(vote_sex_str)) {
                sexLayout.requestFocus();
                sexLayout.startAnimation(shakeAnimation);
                showToast("请选择性别");
            } else {
                String number = numberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    findViewById(R.id.logined_personal_information_ll_number).requestFocus();
                    findViewById(R.id.logined_personal_information_ll_number).startAnimation(shakeAnimation);
                    showToast("手机号码不能为空");
                } else {
                    // Example: "123 4567" loses its space and becomes "1234567", length 7, so it
                    // is rejected; "1234 5678" becomes 8 digits and passes.
                    number = number.replaceAll(" ", "");
                    if (number.length() < 8) {
                        findViewById(R.id.logined_personal_information_ll_number).requestFocus();
                        findViewById(R.id.logined_personal_information_ll_number).startAnimation(shakeAnimation);
                        showToast("手机号码至少为8位");
                    } else {
                        settings.putString("et_number", number);
                        String email = emailEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(email)) {
                            findViewById(R.id.logined_personal_information_ll_email).requestFocus();
                            findViewById(R.id.logined_personal_information_ll_email).startAnimation(shakeAnimation);
                            showToast("常用邮箱不能为空");
                        } else {
                            email = email.replaceAll(" ", "");
                            // The only format check is that an "@" is present, so "a@" passes.
                            if (!email.contains("@")) {
                                findViewById(R.id.logined_personal_information_ll_email).requestFocus();
                                findViewById(R.id.logined_personal_information_ll_email).startAnimation(shakeAnimation);
                                showToast("请输入正确的电子邮件");
                            } else {
                                settings.putString("et_email", email);
                                String address = addressEdit.getText().toString().trim();
                                // The address is optional: an empty one is neither rejected nor
                                // saved, and it is sent as an empty string.
                                if (!TextUtils.isEmpty(address)) {
                                    address = address.replaceAll(" ", "");
                                    settings.putString("address", address);
                                }
                                final String sid = settings.getString("sid");
                                // The login flag is "0", username and password go as empty
                                // strings, and sid is whatever the settings store holds under
                                // "sid".
                                saveUserInfo(sid, "0", "", "", vote_sex_str, address, number, name, email);
                            }
                        }
                    }
                }
            }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: the activity finishes through dismissDialogAndFinish, and the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialogAndFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 资料提交
     */
    public void saveUserInfo(String sid, String login, String username,
                             String password, String sex, String address, String tel,
                             String realName, String email) {
        // Pairs are sent as form fields in the order added; devicename comes from the base class's
        // getCurrentUserId and platform from a string resource.
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("sid", sid));
        pairs.add(new BasicNameValuePair("login", login));
        pairs.add(new BasicNameValuePair("username", username));
        pairs.add(new BasicNameValuePair("password", password));
        pairs.add(new BasicNameValuePair("sex", sex));
        pairs.add(new BasicNameValuePair("address", address));
        pairs.add(new BasicNameValuePair("tel", tel));
        pairs.add(new BasicNameValuePair("realname", realName));
        pairs.add(new BasicNameValuePair("otheremail", email));
        pairs.add(new BasicNameValuePair("devicename", getCurrentUserId()));
        pairs.add(new BasicNameValuePair("platform", getString(R.string.systemType)));
        // The signed string covers only sex, realname, tel, otheremail, platform and the version
        // name, joined with no separators and followed by the common key resource. sid, login,
        // username, password and address do not enter it. For sex "1", name "A", tel "12345678"
        // and email "a@b" it begins "sex=1realname=Atel=12345678otheremail=a@b", so the receiver
        // must rebuild it in exactly this order.
        String source = "sex=" + sex
                + "realname=" + realName
                + "tel=" + tel
                + "otheremail=" + email
                + "platform=" + getString(R.string.systemType)
                + "v=" + getString(R.string.version_name)
                + getString(R.string.commonkey);
        String result = toMd5(source);
        pairs.add(new BasicNameValuePair("sign", result));
        // The version name is passed to the task, and the target URL is the saveUserExtra string
        // resource; the callback receives this activity.
        new HttpPostTask(new PersonalInfoSubmitCallback(this), pairs, getString(R.string.version_name))
                .execute(getString(R.string.saveUserExtra));
    }
}
