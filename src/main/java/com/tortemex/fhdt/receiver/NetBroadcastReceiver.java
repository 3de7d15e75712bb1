package com.tortemex.fhdt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortemex.fhdt.activity.DialogActivity;

/**
 * 网络变化提醒 (registered by NewMainActivity for CONNECTIVITY_ACTION): when the connection is lost
 * it opens DialogActivity's no-network alert, when it turns to mobile data the mobile-data alert.
 * The sticky broadcast delivered on registering is the state the start screen has already checked.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		String type;
		if (info == null || !info.isConnected()) {
			type = "NoNetWorkAlert";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			type = "MobileAlert";
		} else {
			return;
		}
		Intent dialog = new Intent(context, DialogActivity.class);
		dialog.putExtra("type", type);
		dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(dialog);
	}
}
