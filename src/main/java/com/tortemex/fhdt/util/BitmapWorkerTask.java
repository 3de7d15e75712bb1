/*
 * Loads one URL's image for an ImageView in the background: it waits while ImageLoader.pauseWork
 * is set, then takes the image from the disk cache or downloads it (subsampled to the options'
 * size), caches it, and shows it with a fade if the view still holds this task's AsyncDrawable.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask {

	/**
	 * Written on the background thread in doInBackground; volatile makes that write visible to
	 * other threads that read it.
	 */
	volatile String url;
	private final ImageLoader loader;
	private final WeakReference<ImageView> imageViewReference;
	private final DisplayOptions options;

	BitmapWorkerTask(ImageLoader loader, ImageView imageView) {
		this(loader, imageView, ImageLoader.defaultOptions());
	}

	BitmapWorkerTask(ImageLoader loader, ImageView imageView, DisplayOptions options) {
		this.loader = loader;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		// A null options argument falls back to the loader's defaults, so fetch never gets null
		// options.
		this.options = options == null ? ImageLoader.defaultOptions() : options;
	}

	@Override
	protected Object doInBackground(Object... params) {
		this.url = (String) params[0];
		return fetch(this.loader, this, this.url, this.options);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Once the loader asks tasks to exit early, a finished result is dropped instead of shown.
		if (this.loader.exitTasksEarly) {
			return;
		}
		ImageView imageView = getAttachedImageView();
		if (result != null && imageView != null) {
			this.loader.setImageBitmapWithFade(imageView, (Bitmap) result);
		}
	}

	/**
	 * 视图仍在等这个任务时返回它，否则（视图已回收或换了地址）返回null
	 */
	private ImageView getAttachedImageView() {
		ImageView imageView = this.imageViewReference.get();
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Compares by identity: if the view was reused for another URL, its placeholder points
			// to a newer task and this result is not shown.
			if (drawable instanceof AsyncDrawable && ((AsyncDrawable) drawable).getBitmapWorkerTask() == this) {
				return imageView;
			}
		}
		return null;
	}

	/**
	 * 后台取图：暂停时等待，任务取消或loader要求提早退出时返回null；先查磁盘缓存，再下载，并放入缓存
	 */
	static Bitmap fetch(ImageLoader loader, AsyncTask task, String url, DisplayOptions options) {
		// Blocks while pauseWork is set. The loop rechecks the flag after each wake-up, and an
		// interrupt just leads to another check.
		synchronized (ImageLoader.pauseWorkLock) {
			while (ImageLoader.pauseWork && !task.isCancelled()) {
				try {
					ImageLoader.pauseWorkLock.wait();
				} catch (InterruptedException ignored) {
				}
			}
		}
		if (task.isCancelled() || loader.exitTasksEarly) {
			return null;
		}
		ImageCache cache = loader.imageCache;
		// Only the disk cache is consulted here; the memory cache is not read.
		Bitmap bitmap = cache == null ? null : cache.getBitmapFromDiskCache(url);
		if (bitmap == null && !task.isCancelled() && !loader.exitTasksEarly) {
			bitmap = loader.downloadBitmap(url, options.width, options.height);
			if (bitmap != null && cache != null) {
				// A download is written to disk in the options' format, or in
				// ImageLoader.compressFormat when the options give none.
				cache.addBitmapToDiskCache(url, bitmap,
						options.compressFormat == null ? ImageLoader.compressFormat : options.compressFormat);
			}
		}
		// Applies to disk hits and downloads alike, but only when the options allow memory
		// caching.
		if (bitmap != null && cache != null && options.useMemoryCache) {
			cache.addBitmapToMemCache(url, bitmap);
		}
		return bitmap;
	}
}
