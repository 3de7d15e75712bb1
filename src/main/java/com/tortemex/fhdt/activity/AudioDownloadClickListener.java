/*
 * Publishes a comment on the current item when the comment publish button is clicked. Only an
 * AudioItem is sent, and only if the activity finds the comment text non-empty; it passes the
 * item's name, comment URL and audio id as a string to the player activity.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;

class AudioDownloadClickListener implements View.OnClickListener {
    final PlayerListAdapter adapter;

    final PlayableItem item;

    AudioDownloadClickListener(PlayerListAdapter adapter, PlayableItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (this.item != null) {
            if (this.item instanceof AudioItem) {
                AudioItem audioItem = (AudioItem) item;
                if (this.adapter.activity.checkCommentNotEmpty()) {
                    this.adapter.activity.publishComment(audioItem.getAudioName(), audioItem.getCommentUrl(), String.valueOf(audioItem.getAudioId()));
                }
            }
        }
    }
}
