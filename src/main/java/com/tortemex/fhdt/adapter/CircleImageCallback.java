/*
 * Receives the result of an asynchronous image load and sets the bitmap on one circular image
 * view; the start and failure callbacks do nothing, so the view keeps its current image.
 */
package com.tortemex.fhdt.adapter;

import android.graphics.Bitmap;

import com.tortemex.fhdt.util.ImageLoadCallback;
import com.tortemex.fhdt.view.CircleImageView;

class CircleImageCallback implements ImageLoadCallback {
    final PersonalFmAdapter adapter;
    final CircleImageView imageView;

    CircleImageCallback(PersonalFmAdapter adapter, CircleImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }
}
