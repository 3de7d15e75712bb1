/*
 * Builds and updates the ongoing playback notification (id 1331) from two RemoteViews layouts, a
 * compact one and an expanded one. init prepares the PlayerService intents carrying a play_status
 * command, the exit broadcast, the image loader and both views, and registers StatusReceiver for
 * update_playing. createPlayNotification fills titles and button targets, starts the cover load
 * and posts the notification. changeButtonStatus swaps play and pause by player state and
 * re-posts; it is called from there, from StatusReceiver and from NotificationImageCallback.
 * release undoes init and clears the singleton so getInstance starts over.
 */
package com.tortemex.fhdt.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.receiver.ExitBroadcastReceiver;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayerState;

import mh.lx.listening.R;

@SuppressLint("NewApi")
public class PlayerNotification {

	private static PlayerNotification instance;

	private Context context;
	private StatusReceiver statusReceiver;

	private DisplayOptions listItemSize;

	private int itemHeight;

	private ImageLoader imageLoader;

	private Intent playIntent;
	private Intent pauseIntent;
	private Intent nextIntent;
	private Intent previousIntent;
	private Intent exitIntent;
	private Notification notification;
	private PendingIntent contentIntent;
	/**
	 * Package-private so NotificationImageCallback can place the cover in them; they are null
	 * after release.
	 */
	RemoteViews smallView, bigView;
	/**
	 * Fallback cover decoded from the launcher icon and used when a loaded image is too large; it
	 * is recycled in release.
	 */
	Bitmap defaultCover;

	static String NOTIFICATION_TAG = "FMNotification";

	private PlayerNotification(Context cxt) {
		init(cxt);
	}

	/**
	 * Public, and also run by the constructor. Every field the other methods use is set here, so
	 * createPlayNotification and changeButtonStatus need init to have run. The receiver is
	 * registered on the application context, so its registration is not tied to the caller's
	 * context.
	 */
	public void init(Context cxt) {
		Logger.log(NOTIFICATION_TAG, "init");
		context = cxt;
		defaultCover = BitmapFactory.decodeResource(cxt.getResources(),
				R.drawable.ic_launcher);
		playIntent = new Intent(cxt, PlayerService.class).putExtra(
				"play_status", "play");
		pauseIntent = new Intent(cxt, PlayerService.class).putExtra(
				"play_status", "pause");
		nextIntent = new Intent(cxt, PlayerService.class).putExtra(
				"play_status", "toNext");
		previousIntent = new Intent(cxt, PlayerService.class).putExtra(
				"play_status", "toPrevious");
		exitIntent = new Intent(cxt, ExitBroadcastReceiver.class);
		initImageLoader(cxt);
		itemHeight = (int) getListItemHeight(cxt);
		listItemSize = new DisplayOptions();
		listItemSize.width = itemHeight;
		listItemSize.height = itemHeight;
		Logger.log(NOTIFICATION_TAG, "mItemHeight = " + itemHeight);
		smallView = new RemoteViews(cxt.getPackageName(),
				R.layout.notification_paly_samll_layout);
		bigView = new RemoteViews(cxt.getPackageName(),
				R.layout.notification_paly_big_layout);
		statusReceiver = new StatusReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_playing");
		cxt.getApplicationContext().registerReceiver(statusReceiver,
				intentFilter);
	}

	/**
	 * Uses the context stored by init. Clearing instance makes the next getInstance build a new
	 * object and run init again, and the recycled defaultCover must not be drawn after this.
	 */
	public void release() {
		Logger.log(NOTIFICATION_TAG, "release");
		listItemSize = null;
		if (statusReceiver != null) {
			context.getApplicationContext().unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
		smallView = null;
		bigView = null;
		instance = null;
		if(null != defaultCover){
			defaultCover.recycle();
			defaultCover = null;
		}
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(1331);

	}

	/**
	 * Resolves the theme's listPreferredItemHeight attribute and converts it to pixels with the
	 * display metrics. Example: 64dp on a display with density 2.0 yields 128.0, which init
	 * truncates to 128 and uses as both sides of the cover size.
	 */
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

	/**
	 * Only the first call's context is used; later calls return the same object until release
	 * clears it.
	 */
	public static PlayerNotification getInstance(Context cxt) {
		if (instance == null) {
			synchronized (PlayerNotification.class) {
				if (instance == null) {
					instance = new PlayerNotification(cxt);
				}
			}

		}
		return instance;
	}

	public Notification getNotification() {
		return notification;
	}

	/**
	 * Needs init to have run, since it uses imageLoader and both views. The loader callback
	 * re-posts only once a notification exists, so a cover arriving before the build below stays
	 * in the views until changeButtonStatus posts at the end.
	 */
	public void createPlayNotification(Context context, String image,
			String playingTitle, String playingAlbumName) {
		Logger.log(NOTIFICATION_TAG, "createPlayNotification");
		imageLoader.loadImageWithCallback(image, new NotificationImageCallback(this),
				listItemSize);
		smallView.setTextViewText(R.id.title, playingTitle);
		smallView.setTextViewText(R.id.tip, playingAlbumName);
		// Each PendingIntent gets its own request code: 0 to 3 here and 10 to 14 below. The
		// PlayerService intents differ only in extras, which do not make PendingIntents distinct.
		// With a shared code, FLAG_UPDATE_CURRENT would make every button send the last command's
		// extras.
		smallView.setOnClickPendingIntent(R.id.play,
				PendingIntent.getService(context, 0, playIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		smallView.setOnClickPendingIntent(R.id.pause,
				PendingIntent.getService(context, 1, pauseIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		smallView.setOnClickPendingIntent(R.id.next,
				PendingIntent.getService(context, 2, nextIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		smallView.setOnClickPendingIntent(R.id.exit,
				PendingIntent.getBroadcast(context, 3, exitIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));

		bigView.setTextViewText(R.id.title, playingTitle);
		bigView.setTextViewText(R.id.tip, playingAlbumName);
		bigView.setOnClickPendingIntent(R.id.play,
				PendingIntent.getService(context, 10, playIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.pause,
				PendingIntent.getService(context, 11, pauseIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.pre,
				PendingIntent.getService(context, 12, previousIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.next,
				PendingIntent.getService(context, 13, nextIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		bigView.setOnClickPendingIntent(R.id.exit,
				PendingIntent.getBroadcast(context, 14, exitIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
		// CLEAR_TOP with SINGLE_TOP brings an existing NewPlayerActivity forward and hands it this
		// intent instead of stacking a new copy; the intent carries fromNotification set to true.
		Intent intent = new Intent();
		
		intent.setClass(context, NewPlayerActivity.class);
		intent.putExtra("fromNotification", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(context,
				1331, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// setOngoing(true) keeps the notification from being swiped away.
		notification = new NotificationCompat.Builder(context)
				.setContent(smallView).setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true).setContentIntent(contentIntent).build();
		// Below API level 11 the custom view is set directly on the notification and all four
		// buttons are hidden. changeButtonStatus repeats this after its own visibility changes so
		// the buttons stay hidden.
		if (Build.VERSION.SDK_INT < 11) {
			notification.contentView = smallView;
			smallView.setViewVisibility(R.id.play, View.INVISIBLE);
			smallView.setViewVisibility(R.id.pause, View.INVISIBLE);
			smallView.setViewVisibility(R.id.next, View.INVISIBLE);
			smallView.setViewVisibility(R.id.exit, View.INVISIBLE);
		}
		if (Build.VERSION.SDK_INT >= 16) {
			// Only support in Jelly Bean and higher
			notification.bigContentView = bigView;
		}
		changeButtonStatus();
	}

	/**
	 * Needs createPlayNotification to have built notification, since this method posts that
	 * object. Posting under the same id, 1331, replaces the shown notification instead of adding
	 * another.
	 */
	final void changeButtonStatus() {
		Logger.log(NOTIFICATION_TAG, "changeButtonStatus");
		Logger.log(NOTIFICATION_TAG, "PlayerController.getPlayStatus() = "+PlayerState.getStatus());
		Logger.log(NOTIFICATION_TAG, "PlayerController.isPlaying() = "+PlayerState.isPlaying());
		if (PlayerState.isPlaying()) {
			smallView.setViewVisibility(R.id.play, View.GONE);
			smallView.setViewVisibility(R.id.pause, View.VISIBLE);
			bigView.setViewVisibility(R.id.play, View.GONE);
			bigView.setViewVisibility(R.id.pause, View.VISIBLE);
		} else {
			smallView.setViewVisibility(R.id.play, View.VISIBLE);
			smallView.setViewVisibility(R.id.pause, View.GONE);
			bigView.setViewVisibility(R.id.play, View.VISIBLE);
			bigView.setViewVisibility(R.id.pause, View.GONE);
		}
		if (Build.VERSION.SDK_INT < 11) {
			notification.contentView = smallView;
			smallView.setViewVisibility(R.id.play, View.INVISIBLE);
			smallView.setViewVisibility(R.id.pause, View.INVISIBLE);
			smallView.setViewVisibility(R.id.next, View.INVISIBLE);
			smallView.setViewVisibility(R.id.exit, View.INVISIBLE);
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1331, notification);
	}

}
