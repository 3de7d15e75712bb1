/*
 * Shows a push message as a notification (id 1332) that opens StartActivity or saves the pushed
 * item as a favourite. createPushNotification parses the JSON in the bundle's Msg string and
 * starts an item lookup, whose ResponseListener later stores the result in audioItem. It then
 * fills both layouts and posts the notification. The expanded layout's save button broadcasts the
 * action that init registers FavReceiver for. FavReceiver favourites audioItem and calls release,
 * which unregisters it, cancels the notification and clears the singleton.
 */
package com.tortemex.fhdt.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.tortemex.fhdt.activity.StartActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;

import mh.lx.listening.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification {

	private static PushNotification instance;

	private Context context;

	private DisplayOptions listItemSize;

	private int itemHeight;

	private ImageLoader imageLoader;

	private Notification notification;
	private PendingIntent contentIntent;
	private RemoteViews smallView, bigView;
	/**
	 * Fetched in init and used by both createPushNotification and release, so init must have run
	 * before either.
	 */
	NotificationManager notificationManager;

	static String TAG = "FMPushNotification";
	private Intent favIntent;
	private FavReceiver favReceiver;

	private String title, content, type;
	private int itemId;
	AudioItem audioItem;

	private PushNotification(Context cxt) {
		init(cxt);
	}

	public void init(Context cxt) {
		Logger.log(TAG, "init");
		context = cxt;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		favIntent = new Intent("com.tortemex.fhdt.notification.fav");

		initImageLoader(cxt);
		itemHeight = (int) getListItemHeight(cxt);
		listItemSize = new DisplayOptions();
		listItemSize.width = itemHeight;
		listItemSize.height = itemHeight;
		Logger.log(TAG, "mItemHeight = " + itemHeight);
		smallView = new RemoteViews(cxt.getPackageName(),
				R.layout.notification_push_samll_layout);
		bigView = new RemoteViews(cxt.getPackageName(),
				R.layout.notification_push_big_layout);
		favReceiver = new FavReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tortemex.fhdt.notification.fav");
		context.getApplicationContext().registerReceiver(favReceiver, intentFilter);
	}

	/**
	 * Cancels notification 1332 and clears instance, so the next getInstance builds a fresh object
	 * with a new FavReceiver.
	 */
	public void release() {
		Logger.log(TAG, "release");
		listItemSize = null;
		if (favReceiver != null) {
			context.getApplicationContext().unregisterReceiver(favReceiver);
			favReceiver = null;
		}

		notificationManager.cancel(1332);
		smallView = null;
		bigView = null;
		instance = null;

	}

	public float getListItemHeight(Context context) {
		TypedValue mTypedValue = new TypedValue();
		DisplayMetrics metrics = new DisplayMetrics();
		context.getTheme().resolveAttribute(
				android.R.attr.listPreferredItemHeight, mTypedValue, true);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return TypedValue.complexToDimension(mTypedValue.data, metrics);
	}

	private void initImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
			imageLoader.setFadeIn(false);
		}
	}

	public static PushNotification getInstance(Context cxt) {
		if (instance == null) {
			synchronized (PushNotification.class) {
				if (instance == null) {
					instance = new PushNotification(cxt);
				}
			}

		}
		return instance;
	}

	@SuppressLint("NewApi")
	public void createPushNotification(Context context, Bundle mBundle) {
		Logger.log(TAG, "createPushNotification, bundle = " + mBundle);

		// Msg is expected to be an object holding title, content and an extra object with itemid
		// and type. A missing title, content or extra, or a Msg that is not JSON, throws
		// JSONException and the method returns without posting. A missing itemid becomes 0 and a
		// missing type becomes an empty string.
		String msg = mBundle.getString("Msg");

		try {
			JSONObject mJSONObject = new JSONObject(msg);
			title = mJSONObject.getString("title");
			content = mJSONObject.getString("content");
			itemId = mJSONObject.getJSONObject("extra").optInt("itemid");
			type = mJSONObject.getJSONObject("extra").optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Logger.log(TAG, "title = " + title);
		Logger.log(TAG, "content = " + content);
		Logger.log(TAG, "itemid = " + itemId);
		Logger.log(TAG, "type = " + type);
		// The lookup result reaches audioItem only through responseListener, not through this
		// method's own flow.
		ApiRequests.getSingleInfo(responseListener, errorListener, itemId,
				PushNotification.class.getSimpleName());
		smallView.setTextViewText(R.id.title, title);
		smallView.setTextViewText(R.id.content, content);
		smallView.setTextViewText(
				R.id.time,
				DateFormat.format("kk:mm", System.currentTimeMillis())
						.toString());
		bigView.setTextViewText(R.id.title, title);
		bigView.setTextViewText(R.id.content, content);
		bigView.setTextViewText(
				R.id.time,
				DateFormat.format("kk:mm", System.currentTimeMillis())
						.toString());
		// setFlags replaces all flags, so addFlags must come after it for NEW_TASK to survive. The
		// original bundle travels along as the message extra.
		Intent intent = new Intent(this.context,StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push", "push");
		intent.putExtra("message", mBundle);
		intent.putExtra("source", "push");
		contentIntent = PendingIntent.getActivity(this.context,
				1332,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// favIntent's action matches the filter registered in init, so this button fires
		// FavReceiver. The play-now button reuses the tap target of the whole notification.
		bigView.setOnClickPendingIntent(R.id.save,
				PendingIntent.getBroadcast(context, 99, favIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.playnow, contentIntent);
		// setAutoCancel(true) removes the notification when it is tapped, unlike the ongoing
		// player notification.
		notification = new NotificationCompat.Builder(context)
				.setContent(smallView).setOngoing(false)
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.build();
		if (Build.VERSION.SDK_INT < 11) {
			notification.contentView = smallView;
		}
		// The expanded layout, and with it the save and play-now buttons, is attached only when
		// the pushed type is "1".
		if (Build.VERSION.SDK_INT >= 16) {
			// Only support in Jelly Bean and higher
			if ("1".equals(type)) {
				notification.bigContentView = bigView;
			}
		}
		notificationManager.notify(1332,
				notification);
	}

	/**
	 * Instance field initializers run before the constructor body calls init, so both listeners
	 * exist by the time createPushNotification passes them to the lookup.
	 */
	Response.ErrorListener errorListener = new ErrorResponseListener(this);

	Response.Listener<String> responseListener = new ResponseListener(this);

}
