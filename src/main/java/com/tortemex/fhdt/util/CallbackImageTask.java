/*
 * Loads one URL's image in the background (as BitmapWorkerTask does) and hands it to an
 * ImageLoadCallback on the main thread: onLoadStart before, then onImageLoaded or onLoadFailed.
 */
package com.tortemex.fhdt.util;

import android.graphics.Bitmap;

final class CallbackImageTask extends AsyncTask {

	volatile String url;
	private final ImageLoader loader;
	private final ImageLoadCallback callback;
	private final DisplayOptions options;

	CallbackImageTask(ImageLoader loader, ImageLoadCallback callback, DisplayOptions options) {
		this.loader = loader;
		this.callback = callback;
		this.options = options == null ? ImageLoader.defaultOptions() : options;
	}

	@Override
	protected void onPreExecute() {
		if (this.callback != null) {
			this.callback.onLoadStart();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		this.url = (String) params[0];
		return BitmapWorkerTask.fetch(this.loader, this, this.url, this.options);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (this.callback == null) {
			return;
		}
		if (result != null) {
			this.callback.onImageLoaded((Bitmap) result);
		} else {
			this.callback.onLoadFailed();
		}
	}
}
