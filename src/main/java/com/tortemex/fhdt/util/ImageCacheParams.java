/*
 * Settings read once by ImageCache.getInstance: the disk directory, the memory budget in KB and
 * the disk entry lifetime in milliseconds.
 */
package com.tortemex.fhdt.util;

/**
 * ImageCache的参数：磁盘缓存目录和内存缓存占最大内存的比例
 */
public class ImageCacheParams {

	final String diskCacheDir;
	/** 内存缓存大小，单位KB */
	int memCacheSize = 5 * 1024;
	/** 磁盘缓存的有效期 */
	long diskCacheTimeout = 7L * 24 * 60 * 60 * 1000;

	public ImageCacheParams(String diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
	}

	/**
	 * 按最大可用内存的比例设置内存缓存大小，比例须在0.01到0.8之间
	 */
	public void setMemCacheSizePercent(float percent) {
		if (percent < 0.01f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
		}
		// Example: 0.25 of a 64 MB heap (67108864 bytes) gives 16777216 / 1024 = 16384 KB.
		this.memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
