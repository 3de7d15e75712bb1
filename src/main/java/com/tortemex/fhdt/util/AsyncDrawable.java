/*
 * Placeholder drawable shown while an image loads. It records which BitmapWorkerTask the view is
 * waiting for, so the task can check the view is still its own.
 */
package com.tortemex.fhdt.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * 加载中占位的Drawable（显示默认图片或空白），记住为它的ImageView加载图片的任务
 */
class AsyncDrawable extends BitmapDrawable {

	/**
	 * Weak, so the placeholder does not keep a finished or abandoned task alive; get can therefore
	 * return null.
	 */
	private final WeakReference<BitmapWorkerTask> taskReference;

	AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
		super(res, bitmap);
		this.taskReference = new WeakReference<BitmapWorkerTask>(task);
	}

	AsyncDrawable(Resources res, BitmapWorkerTask task) {
		// With a null bitmap the placeholder draws nothing.
		this(res, null, task);
	}

	BitmapWorkerTask getBitmapWorkerTask() {
		return this.taskReference.get();
	}
}
