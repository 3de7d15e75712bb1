/*
 * Receives the result of a cover image load started for one program id and decides what the player
 * background shows. Start and failure are ignored. A music item keeps the stored backgroundBitmap.
 * An audio item from the same program gets the new image. An audio item from another program gets
 * the stored bitmap plus a fresh fetchAudioUrl for the program now current.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.ImageLoadCallback;

class CoverLoadListener implements ImageLoadCallback {
    final NewPlayerActivity activity;
    final int programId;

    CoverLoadListener(NewPlayerActivity activity, int programId) {
        this.activity = activity;
        this.programId = programId;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onImageLoaded(Bitmap bm) {
        PlayableItem item = activity.getCurrentItem();
        if (item != null) {
            if (item instanceof Music) {
                if (activity.backgroundBitmap != null) {
                    activity.setBackground(activity.backgroundBitmap);
                }
            } else {
                AudioItem ai = (AudioItem) item;
                // The id check stops an image that arrives late from replacing the background of a
                // different program.
                if (ai.getProgramid() == programId) {
                    activity.setBackground(bm);
                } else {
                    if (activity.backgroundBitmap != null) {
                        activity.setBackground(activity.backgroundBitmap);
                    }
                    // 当前节目已变化，重新获取
                    activity.fetchAudioUrl(ai.getItemid() + "", ai.getProgramid());
                }
            }
        }
    }
}
