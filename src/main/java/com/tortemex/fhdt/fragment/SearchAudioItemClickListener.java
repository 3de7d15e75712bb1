/*
 * Plays a tapped audio search result on its own. The item becomes the fragment's selected audio
 * and goes to playAudio as a one-item playlist with source "search".
 */
package com.tortemex.fhdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频条目点击监听
 * 
 */
class SearchAudioItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment f;

    SearchAudioItemClickListener(SearchFragment fragment) {
        this.f = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        if (f.audioList == null || f.audioList.size() == 0) {
            return;
        }
        // Positions 1 to the list size map to index position minus one, so position 3 plays
        // audioList element 2; position 0 is ignored.
        if (position <= 0 || position > f.audioList.size())
            return;
        f.selectedAudio = f.audioList.get(position - 1);
        final List<AudioItem> audioItems = new ArrayList<>();
        audioItems.add(f.selectedAudio);
        f.playAudio(f.selectedAudio, audioItems, "search", 0, true);
    }
}
