/*
 * The image cache shared by every ImageLoader: an LruCache of bitmaps in memory, sized in KB from
 * ImageCacheParams, and a FileCache of compressed images on disk under the cache path, one file
 * per URL (named by the URL's MD5). Also the sampled decoding that the loaders use.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class ImageCache {

	private static ImageCache instance;

	private final ImageCacheParams params;
	private final LruCache<String, Bitmap> memoryCache;
	private FileCache diskCache;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		// LruCache capacity is counted in whatever unit sizeOf returns, so memCacheSize and sizeOf
		// must both be in KB. For example, a 200x100 ARGB_8888 bitmap has 800 row bytes × 100 rows
		// = 80000 bytes, which counts as 78 KB.
		this.memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 以KB计，至少为1
				int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				return size == 0 ? 1 : size;
			}
		};
		// Without a directory, diskCache stays null, so both disk methods return at once and only
		// the memory cache works.
		if (!TextUtils.isEmpty(params.diskCacheDir)) {
			this.diskCache = FileCache.create(new File(params.diskCacheDir));
		}
	}

	/**
	 * 取得唯一的缓存，第一次调用时按params创建
	 */
	public static synchronized ImageCache getInstance(ImageCacheParams params) {
		// Parameters passed on any later call are ignored, so the first caller's sizes, directory
		// and timeout hold for the whole process.
		if (instance == null) {
			instance = new ImageCache(params);
		}
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String url) {
		if (url == null) {
			return null;
		}
		return this.memoryCache.get(url);
	}

	/**
	 * 从磁盘缓存读取图片，没有或已过期返回null（在后台线程调用）
	 */
	public Bitmap getBitmapFromDiskCache(String url) {
		if (this.diskCache == null || url == null) {
			return null;
		}
		// The file name is the URL's MD5 hex from hashKey. The timeout is passed through to
		// FileCache, which decides whether an entry has expired.
		InputStream in = this.diskCache.openInputStream(hashKey(url), this.params.diskCacheTimeout);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} catch (Error e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			this.memoryCache.put(url, bitmap);
		}
	}

	/**
	 * 以format压缩写入磁盘缓存（在后台线程调用）
	 */
	public void addBitmapToDiskCache(String url, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (this.diskCache == null || url == null || bitmap == null) {
			return;
		}
		OutputStream out = this.diskCache.openOutputStream(hashKey(url));
		if (out != null) {
			try {
				// Uses quality 90. The PNG format ignores this quality value because it is
				// lossless.
				bitmap.compress(format, 90, out);
			} finally {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 清空内存缓存
	 */
	public void clearCache() {
		// Only the in-memory bitmaps are dropped; the files in the disk cache stay.
		this.memoryCache.evictAll();
	}

	/**
	 * 按请求的宽高缩小解码图片数据
	 */
	public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass sets only outWidth/outHeight and allocates no pixels. The real decode
		// below uses the computed sample size, so the full-size bitmap is never held in memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * 取2的幂作为缩小倍数，使解码后的宽和高都不小于请求的宽高
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A zero or negative request size keeps the full size, which matches the DisplayOptions
		// convention that 0 means the original size.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		// Worked example: a 2000x1000 image with a 400x300 request gives halves of 1000 and 500.
		// At size 1 both fit, so the size becomes 2. At 2, 500≥400 but 250<300, so the loop stops
		// at 2 and the decode is 1000x500.
		while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static String hashKey(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest(url.getBytes("UTF-8"))) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two hex digits and the name is 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 cannot be obtained, the decimal String.hashCode is used as the file
			// name instead.
			return String.valueOf(url.hashCode());
		}
	}
}
