/*
 * Runs the launch screen. onCreate saves the screen size and the first-launch time, reads the push
 * extras, records the open and reports pending sessions, then has message 1 sent to StartHandler
 * 1500 ms later. enterMainContent picks the next screen from pushType and the offline flag. A push
 * of type "1" instead goes through a Volley request whose reply lands in onResponse or
 * onErrorResponse. onDestroy drops message 1 if it is still pending.
 */
package com.tortemex.fhdt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.analytics.SessionStatistics;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.JsonParser;
import com.tortemex.fhdt.util.SettingsPrefs;

import org.json.JSONObject;

import java.util.ArrayList;

import mh.lx.listening.R;

/**
 * 启动页：显示闪屏，检查网络（移动网络时提示，无网络时可离线进入），然后进入首页。
 * 从推送通知打开时（extra push="push"，message为推送的Bundle），直接打开推送的内容，
 * 返回时由详情页或播放器回到首页。
 */
public class StartActivity extends BaseActivity implements Response.Listener<String>,
		Response.ErrorListener {

	/**
	 * The message-1 posting in onCreate and the removal in onDestroy both go through this
	 * instance.
	 */
	private StartHandler handler = new StartHandler(this);

	/** 推送内容的类型和id：类型1为语音，其余为节目 */
	private String pushType;
	/**
	 * Stays 0 when the push extra has no itemid, because optInt falls back to 0.
	 */
	private int pushItemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Rewritten on every launch, so the stored size follows the current display.
		prefs.putInt("heightPixels", dm.heightPixels);
		prefs.putInt("widthPixels", dm.widthPixels);
		// Written only while the stored value is 0. Later launches keep the first value, in
		// seconds since the epoch.
		if (prefs.getLong("key_first_in") == 0) {
			prefs.putLong("key_first_in", System.currentTimeMillis() / 1000);
		}
		readPushExtras();
		// pushType is non-null only if parsing reached the optString call. A push intent whose
		// message failed to parse is therefore recorded as "normal" and handled like a plain
		// launch.
		AnalyticsEvents.recordOpen(this, pushType != null ? "push" : "normal");
		SessionStatistics.reportPendingSessions();
		// A 1500 ms splash delay before StartHandler acts.
		handler.sendEmptyMessageDelayed(1, 1500);
	}

	private void readPushExtras() {
		if (!"push".equals(getIntent().getStringExtra("push"))) {
			return;
		}
		// If the "message" bundle is missing, the getString call below throws a
		// NullPointerException. The catch absorbs it, pushType stays null and the launch proceeds
		// as normal.
		Bundle message = getIntent().getBundleExtra("message");
		try {
			JSONObject extra = new JSONObject(message.getString("Msg")).getJSONObject("extra");
			// optString returns "" rather than null for a missing type. Such a push still counts
			// as a push and falls to the program-detail branch.
			pushItemId = extra.optInt("itemid");
			pushType = extra.optString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 0 为移动网络，1 为其他网络（如 WiFi）
	 */
	int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// No ConnectivityManager or no active network leaves info null, and 1 is returned. So 1
		// also covers having no connection at all.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		return 1;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.friend_alert);
		// Not cancelable, so the user must pick one of the two buttons.
		b.setCancelable(false);
		// Id 0 is the mobile-data warning with continue or exit. Any other id gives the no-network
		// dialog with an offline entry or quit.
		if (id == 0) {
			b.setMessage(R.string.network_3G_alert);
			b.setPositiveButton(R.string.ok, new StartDialogContinueListener(this));
			b.setNegativeButton(R.string.exit, new StartDialogExitListener(this));
		} else {
			b.setMessage(R.string.network_none_alert);
			b.setPositiveButton(R.string.offline, new StartDialogEnterListener(this));
			b.setNegativeButton(R.string.exit, new StartDialogQuitListener(this));
		}
		return b.create();
	}

	/**
	 * 进入首页；在线且由推送打开时，改为打开推送的内容
	 * 
	 * @param offline 无网络时离线进入
	 */
	final void enterMainContent(boolean offline) {
		// The offline flag skips push handling, so onErrorResponse can call this method without
		// issuing the request again.
		if (!offline && pushType != null) {
			if ("1".equals(pushType)) {
				// This returns without finish(). The screen stays until onResponse or
				// onErrorResponse starts the next screen.
				ApiRequests.getSingleInfo(this, this, pushItemId, StartActivity.class.getSimpleName());
				return;
			}
			Intent i = new Intent(this, ProgramDetailActivity.class);
			i.putExtra("ID", pushItemId);
			i.putExtra("push", true);
			i.putExtra("source", "push");
			startActivity(i);
		} else {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		// Finishing keeps the launch screen out of the back stack.
		finish();
	}

	/** 推送的语音：获取详情后播放 */
	@Override
	public void onResponse(String response) {
		AudioItem item = null;
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 0) {
				// The try covers only parsing. A thrown exception and an item that was never built
				// both leave item null.
				item = JsonParser.getInstance().parseAudioItem(json.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (item == null) {
			// A failed lookup is handled like a network error: a toast, then the home screen.
			onErrorResponse(null);
			return;
		}
		// The player gets a one-item list at index 0, with needLoadPlayList set.
		ArrayList list = new ArrayList();
		list.add(item);
		Intent i = new Intent(this, NewPlayerActivity.class);
		i.putExtra("play_list", list);
		i.putExtra("play_index", 0);
		i.putExtra("play_type", 2);
		i.putExtra("needLoadPlayList", true);
		i.putExtra("source", "push");
		startActivity(i);
		finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showToast(getString(R.string.access_net_failed));
		// With offline true, enterMainContent opens NewMainActivity and finishes, so a failing
		// push lookup cannot loop.
		enterMainContent(true);
	}

	final void sendExitBroadcast() {
		sendBroadcast(new Intent(this, ExitBroadcastReceiver.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing message 1 before destruction keeps the delayed splash message from acting on a
		// finished activity.
		handler.removeMessages(1);
		super.onDestroy();
	}
}
