package com.tortemex.fhdt.util;

import android.graphics.Bitmap;

/**
 * ImageLoader.loadImageWithCallback的回调，均在主线程调用
 */
public interface ImageLoadCallback {

	/** 开始加载（缓存未命中，任务启动时） */
	void onLoadStart();

	/** 加载完成 */
	void onImageLoaded(Bitmap bitmap);

	/** 加载失败 */
	void onLoadFailed();
}
