/*
 * Decodes drawable resources scaled down to a requested size.
 */
package com.tortemex.fhdt.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {

	/**
	 * 按请求的宽高缩小解码图片资源，内存不足时返回null
	 */
	public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only reads the image's dimensions, without allocating pixels. That is
			// what calculateInSampleSize needs before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			options.inSampleSize = ImageCache.calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
