/*
 * Shows one alert dialog chosen by the "type" extra: a no-network alert, a mobile-data alert, or,
 * for any other value, an update prompt whose message comes from the "update_message" extra.
 * Listener classes that receive this activity handle the buttons and the cancel action, and they
 * can call dismissAndFinish or sendExitBroadcast. While the activity is alive, it listens for
 * connectivity changes through a receiver that is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.tortemex.fhdt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import mh.lx.listening.R;

public class DialogActivity extends Activity {

	private NetworkChangeReceiver networkReceiver;
	private Dialog alertDialog;

	/**
	 * Initialised to "" but overwritten from the intent in onCreate.
	 */
	String type = "";
	private String title = "";
	private String message = "";
	private int positiveLabel = 0;
	private int negativeLabel = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		registerNetworkReceiver();
		// A missing extra yields null, and the equals call below would then throw, so callers must
		// supply "type".
		type = getIntent().getStringExtra("type");
		if (type.equals("NoNetWorkAlert")) {
			title = getString(R.string.friend_alert);
			message = getString(R.string.network_none_alert);
			positiveLabel = R.string.offline;
			negativeLabel = R.string.exit;
		} else if (type.equals("MobileAlert")) {
			title = getString(R.string.friend_alert);
			message = getString(R.string.network_3G_alert);
			positiveLabel = R.string.ok;
			negativeLabel = R.string.exit;
		} else {
			title = getString(R.string.update_alert);
			message = getIntent().getStringExtra("update_message");
			positiveLabel = R.string.update_ok;
			negativeLabel = R.string.update_cancel;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// The labels are string resource ids; the no-network alert offers offline and exit, and
		// the other two alerts use their own pairs.
		builder.setPositiveButton(positiveLabel, new DialogOpenSiteListener(this));
		builder.setNegativeButton(negativeLabel, new DialogRetryListener(this));
		builder.setOnCancelListener(new DialogCancelListener(this));
		alertDialog = builder.create();
		alertDialog.show();
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkReceiver, filter);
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
		// Pairs with registerNetworkReceiver; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		unregisterReceiver(networkReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissAndFinish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	final void sendExitBroadcast() {
		// Explicit intent addressed to ExitBroadcastReceiver, so only that receiver gets it.
		Intent intent = new Intent(this, ExitBroadcastReceiver.class);
		sendBroadcast(intent);
	}

	/**
	 * 关闭对话框，并且关闭当前页面
	 */
	final void dismissAndFinish() {
		// Dismissing first keeps the dialog's window from outliving the finishing activity.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		finish();
	}
}
