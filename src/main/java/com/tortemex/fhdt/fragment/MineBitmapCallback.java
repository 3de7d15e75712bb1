/*
 * Receives the result of an image load and puts the bitmap into the given MineFragment's
 * loginIcon; start and failure events are ignored and change nothing.
 */
package com.tortemex.fhdt.fragment;

import android.graphics.Bitmap;

import com.tortemex.fhdt.util.ImageLoadCallback;

/**
 * 请求登录用户头像的ImageLoader回调接口
 */
class MineBitmapCallback implements ImageLoadCallback {

	final MineFragment fragment;

	MineBitmapCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		fragment.loginIcon.setImageBitmap(bitmap);
	}

}
