/*
 * Completes a third-party sign-in for AccountActivity when the server's login task returns. It
 * reads JSON from the "result" entry of the bundle; code 0 shows the server's message. Any other
 * code maps the platform to type and source tags, saves the platform user info and reports a login
 * session. It then stores the token, name and the parsed user's ids and VIP fields in
 * SettingsPrefs, notifies and syncs, and closes the activity with RESULT_OK. Callbacks that arrive
 * after the activity is destroyed are ignored.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.tortemex.fhdt.analytics.SessionStatistics;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.Navigator;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TaskCallback;

import mh.lx.listening.R;

import org.json.JSONObject;

class ThirdPartyLoginCallback2 implements TaskCallback {
    final AccountActivity activity;
    /**
     * Compared with the Sina Weibo and QZone platform names to choose the session type and source
     * tags.
     */
    final String platformName;
    final String token;
    final String userName;

    ThirdPartyLoginCallback2(AccountActivity activity, String platformName, String token, String userName) {
        this.activity = activity;
        this.platformName = platformName;
        this.token = token;
        this.userName = userName;
    }

    @Override
    public void onStart() {
        // Only the destroyed check runs; nothing is shown when the task starts.
        if (activity.isActivityDestroyed())
            return;
    }

    @Override
    public void onResult(Bundle data) {
        if (activity.isActivityDestroyed())
            return;

        // A missing or empty "result" entry counts as a network failure and shows the toast.
        String result = data.getString("result");
        if (TextUtils.isEmpty(result)) {
            activity.showToast(FMApplication.getInstance().getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("code") == 0) {
                    String msg = json.getString("data");
                    activity.showToast(msg);
                } else {
                    // Any platform other than the two matched below leaves both tags empty.
                    String splatformName = "";
                    String source = "";
                    if (platformName.equals(SinaWeibo.NAME)) {// 微博
                        splatformName = "swb";
                        source = "sina";
                    } else if (platformName.equals(QZone.NAME)) {// QQ空间
                        splatformName = "qzone";
                        source = "qq";
                    }
                    // Platform user info held by the activity is saved under the source tag only
                    // when present; a parse error here skips the rest of the login through the
                    // catch.
                    if (activity.userInfo != null) {
                        JSONObject userInfoJson = new JSONObject(activity.userInfo);
                        JsonParser.getInstance().saveUserInfo(userInfoJson, source);
                    }
                    // 记录session
                    SessionStatistics.reportSession(DeviceInfo.getInstance().getDeviceId() + "#login#type="
                            + splatformName);
                    User user = JsonParser.getInstance().parseUser(json);
                    SettingsPrefs sp = SettingsPrefs.getInstance();
                    // token and uname come from the platform sign-in passed to the constructor.
                    // sid, userid, username and the VIP fields come from the server reply.
                    sp.putString("token", token);
                    sp.putString("uname", userName);
                    sp.putString("sid", user.getSid());
                    sp.putString("userid", user.getId());
                    sp.putString("username", user.getName());
                    sp.putString("vipLeverid", user.getVipLeverid());
                    sp.putString("vipEndDate", user.getVipEndDate());
                    Navigator.notifyLogin(activity);
                    Navigator.syncAfterLogin(activity);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } catch (Exception e) {
                // Any exception, including one after some prefs were already written, is only
                // logged; the activity stays open and no toast is shown.
                e.printStackTrace();
            }
        }
    }
}
