/*
 * Receives the cover loaded for the player notification and puts it, or the default cover when it
 * is too large, into both notification layouts. If the notification already exists, it re-posts it
 * through changeButtonStatus so the new cover shows. Otherwise the cover waits in the views until
 * createPlayNotification posts them.
 */
package com.tortemex.fhdt.notification;

import android.graphics.Bitmap;

import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.ImageLoadCallback;
import com.tortemex.fhdt.util.Logger;

import mh.lx.listening.R;

class NotificationImageCallback implements ImageLoadCallback {

	final PlayerNotification playerNotification;

	NotificationImageCallback(PlayerNotification mPlayerNotification) {
		playerNotification = mPlayerNotification;
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onImageLoaded(Bitmap loadedImage) {
		Logger.log(PlayerNotification.NOTIFICATION_TAG, "loadSuccess");
		// 限制Bitmap的大小，过大时改用默认封面
		int bitmapSize = DeviceInfo.getBitmapSize(loadedImage) / 1024;
		// Each view is checked for null because release clears them and the image can arrive after
		// that. Example: a getBitmapSize result of 1,048,576 gives 1024, which is at least 768, so
		// the default cover is used; 512,000 gives 500, so the loaded image is used.
		if (null != playerNotification.smallView) {
			if (bitmapSize >= 768) {
				playerNotification.smallView.setImageViewBitmap(R.id.image,
						playerNotification.defaultCover);
			} else {
				playerNotification.smallView.setImageViewBitmap(R.id.image,
						loadedImage);
			}
		}
		if (null != playerNotification.bigView) {
			if (bitmapSize >= 768) {
				playerNotification.bigView.setImageViewBitmap(R.id.image,
						playerNotification.defaultCover);
			} else {
				playerNotification.bigView.setImageViewBitmap(R.id.image,
						loadedImage);
			}
		}
		// 封面晚于通知到达时重新发出通知
		if (null != playerNotification.getNotification() && null != playerNotification.smallView) {
			playerNotification.changeButtonStatus();
		}
	}

	@Override
	public void onLoadFailed() {

	}

}
