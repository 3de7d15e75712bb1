/*
 * Mutable holder of per-request image choices; callers set the public fields directly.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;

/**
 * 图片加载选项：解码尺寸（0表示原尺寸）、磁盘缓存的压缩格式（为空时用JPEG）、是否使用内存缓存
 */
public class DisplayOptions {

	public int width;
	public int height;
	public Bitmap.CompressFormat compressFormat;
	public boolean useMemoryCache = true;
}
