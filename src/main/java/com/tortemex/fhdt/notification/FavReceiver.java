/*
 * Runs when the push notification's save button sends the favourite broadcast. It reports a
 * statistics event, adds PushNotification's audioItem to favourites, then calls release, which
 * cancels the notification and unregisters this receiver.
 */
package com.tortemex.fhdt.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortemex.fhdt.analytics.SessionStatistics;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FavoritesHelper;
import com.tortemex.fhdt.util.Logger;

class FavReceiver extends BroadcastReceiver{

	final PushNotification pushNotification;
	
	FavReceiver(PushNotification mPushNotification){
		pushNotification = mPushNotification;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SessionStatistics.reportSession(DeviceInfo.getInstance().getStatisticsPrefix()+"#action#type=phst");
		Logger.log(PushNotification.TAG, "FavReceiver");
		// audioItem is written only by ResponseListener, so what gets saved depends on the lookup
		// having answered before the tap.
		FavoritesHelper.addAudioFavorite(pushNotification.audioItem);
		pushNotification.release();
	}

}
