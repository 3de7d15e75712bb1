/*
 * Loads network images into ImageViews or callbacks. It checks an ImageCache memory cache first
 * and otherwise starts a background task on a five-thread pool. Each view's pending load is
 * tracked through the AsyncDrawable placed in that view, which cancelPotentialWork and
 * getBitmapWorker use to cancel a load for a different URL or to skip a duplicate. The download
 * helpers read the whole response into memory and decode it, optionally subsampled to a requested
 * size. pauseWork and its lock are static, so pausing and resuming affect every loader.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载
 */
public class ImageLoader {

	private static final ThreadFactory threadFactory;
	/**
	 * Zero-length array used only as a monitor for pauseWork; setPauseWork(false) wakes every
	 * thread waiting on it.
	 */
	static final byte[] pauseWorkLock = new byte[0];
	public static final Executor executor;
	static final Bitmap.CompressFormat compressFormat;
	/**
	 * Static and public, so one flag governs all loader instances; change it through setPauseWork
	 * so that waiting threads are notified.
	 */
	public static boolean pauseWork = false;
	boolean exitTasksEarly;

	private boolean fadeIn = true;

	private Resources resources;
	// 默认的加载图片
	private Bitmap loadingImage;

	/**
	 * Only the most recent callback task is remembered, so duplicate suppression in
	 * loadImageWithCallback sees only the last URL requested.
	 */
	private CallbackImageTask currentTask;

	ImageCache imageCache;

	private ImageCacheParams memoryCache;

	static {
		threadFactory = new ImageThreadFactory();
		// At most five images load at once; further tasks wait in the fixed pool's unbounded
		// queue.
		executor = Executors.newFixedThreadPool(5, threadFactory);
		compressFormat = Bitmap.CompressFormat.JPEG;
	}

	/**
	 * 构造函数
	 */
	public ImageLoader(Context context) {
		this.resources = context.getResources();
		this.memoryCache = new ImageCacheParams(StoragePaths.getCachePath());
		this.memoryCache.setMemCacheSizePercent(0.125F);
		// Every loader passes the same cache path and the 0.125 size setting to
		// ImageCache.getInstance.
		this.imageCache = ImageCache.getInstance(this.memoryCache);
	}

	/**
	 * 设置默认的显示图片
	 * 
	 * @param imageResId
	 *            图片资源ID
	 */
	public void setLoadingImage(int imageResId) {
		this.loadingImage = BitmapFactory.decodeResource(this.resources,
				imageResId);
	}

	public static DisplayOptions defaultOptions() {
		return new DisplayOptions();
	}

	public void loadImage(String url, ImageView imageView) {
		if (imageView != null) {
			// An empty URL clears the view, whereas loadImageWithOptions shows the loading image
			// instead.
			if (TextUtils.isEmpty(url)) {
				imageView.setImageBitmap(null);
				return;
			}

			Bitmap value = null;
			if (this.imageCache != null)
				value = this.imageCache.getBitmapFromMemCache(url);

			if (value != null) {
				imageView.setImageBitmap(value);
				return;
			}

			// A false result means this view is already loading the same URL, so no second task is
			// started.
			if (cancelPotentialWork(url, imageView)) {
				BitmapWorkerTask bitmapWorker = new BitmapWorkerTask(this, imageView);
				AsyncDrawable downloadDrawable;
				if (this.loadingImage != null) {
					downloadDrawable = new AsyncDrawable(this.resources,
							this.loadingImage, bitmapWorker);
				} else {
					downloadDrawable = new AsyncDrawable(this.resources, bitmapWorker);
				}

				// The placeholder drawable holds the task, which is how a later call for this view
				// finds the task and cancels it.
				imageView.setImageDrawable(downloadDrawable);
				bitmapWorker.executeOnExecutor(executor, new String[] { url });
			}
		}
	}

	public void loadImageWithOptions(String url, ImageView imageView,
			DisplayOptions option) {
		if (imageView != null) {
			if (TextUtils.isEmpty(url)) {
				imageView.setImageBitmap(this.loadingImage);
				return;
			}

			Bitmap value = null;
			// With useMemoryCache off, the cache is skipped and a task always starts, unless the
			// same URL is already loading in this view.
			if (this.imageCache != null && option.useMemoryCache)
				value = this.imageCache.getBitmapFromMemCache(url);

			if (value != null) {
				imageView.setImageBitmap(value);
				return;
			}

			if (cancelPotentialWork(url, imageView)) {
				BitmapWorkerTask bitmapWorker = new BitmapWorkerTask(this, imageView, option);
				AsyncDrawable downloadDrawable;
				if (this.loadingImage != null) {
					downloadDrawable = new AsyncDrawable(this.resources,
							this.loadingImage, bitmapWorker);
				} else {
					downloadDrawable = new AsyncDrawable(this.resources, bitmapWorker);
				}

				imageView.setImageDrawable(downloadDrawable);
				bitmapWorker.executeOnExecutor(executor, new String[] { url });
			}
		}
	}

	/**
	 * Returns true when a new load should start. Example: a view loading "a" that is asked for "b"
	 * cancels the "a" task and returns true; asked for "a" again, it returns false; a view without
	 * an AsyncDrawable returns true.
	 */
	public static boolean cancelPotentialWork(String data, ImageView imageView) {
		boolean bool = true;
		BitmapWorkerTask bitmapWorkerTask = getBitmapWorker(imageView);
		if (bitmapWorkerTask != null) {
			String bitmapData = bitmapWorkerTask.url;
			// A task whose url is still null counts as a different request and is cancelled.
			if ((bitmapData == null) || (!bitmapData.equals(data))) {
				bitmapWorkerTask.cancel(true);
			} else {
				bool = false;
			}
		}
		return bool;
	}

	public void loadImageWithCallback(String imageUrl,
			ImageLoadCallback callback, DisplayOptions option) {
		if (TextUtils.isEmpty(imageUrl))
			return;

		Bitmap value = null;
		if (this.imageCache != null) {
			value = this.imageCache.getBitmapFromMemCache(imageUrl);
		}
		if (value != null) {
			if (null != callback) {
				// A cache hit calls back synchronously on the caller's thread, and a null callback
				// is skipped.
				callback.onImageLoaded(value);
			}
		} else {
			// 同一地址的任务正在执行时不重复启动
			if ((this.currentTask == null)
					|| (!imageUrl.equals(this.currentTask.url))
					|| (this.currentTask.getStatus() != AsyncTask$Status.RUNNING)) {
				// A new task replaces currentTask unless one for the same URL is still RUNNING. A
				// finished task or one for another URL does not block this; the older task is not
				// cancelled and keeps running.
				this.currentTask = new CallbackImageTask(this, callback, option);
				this.currentTask.executeOnExecutor(executor, new String[] { imageUrl });
			}
		}
	}

	/**
	 * Returns null, rather than throwing, on any exception or decode Error, including
	 * OutOfMemoryError.
	 */
	final Bitmap downloadBitmap(String urlString, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;

		try {
			URL urlConnection = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) urlConnection
					.openConnection();
			conn.setDoInput(true);
			// The 15-second connect and read timeouts bound how long one pool thread can stay
			// blocked on a slow server.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
			InputStream inputStream = conn.getInputStream();

			// The whole body is buffered in memory, in reads of up to 8192 bytes, before decoding.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] data = new byte[8192];
				int len = 0;
				while ((len = inputStream.read(data)) != -1) {
					baos.write(data, 0, len);
				}
				baos.close();
			} finally {
				inputStream.close();
				conn.disconnect();
			}

			try {
				// Subsampling applies only when both sizes are positive; if either is 0 or
				// negative, the image is decoded at full size.
				if ((reqWidth > 0) && (reqHeight > 0)) {
					bitmap = ImageCache.decodeSampledBitmap(reqWidth, reqHeight,
							baos.toByteArray());
				} else {
					// Each toByteArray call copies the buffer, so this statement makes two copies
					// of the image bytes.
					bitmap = BitmapFactory
							.decodeByteArray(baos.toByteArray(), 0,
									baos.toByteArray().length);
				}
			} catch (Error e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}
	}

	/**
	 * 下载并解码Bitmap
	 */
	public Bitmap downloadAndDecodeBitmap(String urlString, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;

		try {
			URL urlConnection = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) urlConnection
					.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
			InputStream inputStream = conn.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				byte[] data = new byte[8192];
				int len = 0;
				while ((len = inputStream.read(data)) != -1) {
					baos.write(data, 0, len);
				}
				baos.close();
			} finally {
				inputStream.close();
				conn.disconnect();
			}

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Two-pass decode: the first pass, with inJustDecodeBounds, reads only the
				// dimensions, from which calculateInSampleSize picks the reduction factor; the
				// second pass decodes the pixels at that reduced size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
						baos.toByteArray().length, options);
				options.inSampleSize = ImageCache
						.calculateInSampleSize(options, reqWidth, reqHeight);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
						baos.toByteArray().length, options);
			} catch (Error e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}
	}

	/**
	 * 对加载后的图片增加淡入淡出效果
	 * 
	 * @param imageView
	 *            Image对象
	 * @param bitmap
	 *            Bitmap对象
	 */
	void setImageBitmapWithFade(final ImageView imageView,
			final Bitmap bitmap) {

		// With fadeIn on, the view crossfades into the bitmap over 200 ms through a two-layer
		// TransitionDrawable; otherwise the bitmap is set at once.
		if (fadeIn) {
			// 空白背景
			final ColorDrawable transparentDrawable = new ColorDrawable(
					Color.TRANSPARENT);
			// 加载完成图片
			BitmapDrawable bitmapDrawable = new BitmapDrawable(
					resources, bitmap);
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] { transparentDrawable, bitmapDrawable });
			if (this.loadingImage != null) {

				BitmapDrawable loadingBitmapDrawable = new BitmapDrawable(
						resources, loadingImage);

				imageView.setImageDrawable(loadingBitmapDrawable);
			}
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static BitmapWorkerTask getBitmapWorker(ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = null;
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Only a view whose current drawable is an AsyncDrawable has a task; anything else,
			// including a null drawable or view, yields null.
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				bitmapWorkerTask = downloadedDrawable.getBitmapWorkerTask();
			}
		}
		return bitmapWorkerTask;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Also clears the shared pause flag, so any tasks waiting on it are released.
		setPauseWork(false);
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	public static void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			ImageLoader.pauseWork = pauseWork;
			// Only unpausing notifies; setting the flag to true just changes it for the threads
			// that check it.
			if (!pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public void clearMemoryCache() {
		// Clears the cache obtained from ImageCache.getInstance in the constructor;
		// FMApplication.clearCaches reaches it through a freshly built loader.
		this.imageCache.clearCache();
	}
}
