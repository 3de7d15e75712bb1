/*
 * Plays the tapped audio on the program detail screen, going through the same purchase-checked
 * path as handler message 7.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

class ProgramDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ProgramDetailActivity activity;

    ProgramDetailItemClickListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 never plays. Other rows are looked up through the parent's adapter, and anything
        // that is not an AudioItem, including null, is ignored.
        if (position == 0) {
            return;
        }
        Object selectedObject = parent.getAdapter().getItem(position);
        if (selectedObject == null || !(selectedObject instanceof AudioItem)) {
            return;
        }
        activity.currentAudio = (AudioItem) selectedObject;
        // 播放
        if (activity.currentAudio != null && activity.program != null) {

            activity.trackAudioClick();
            activity.playWithPurchaseCheck(activity.program, activity.currentAudio, activity.audioItems, activity.source, activity.programId, false, activity.category, activity.subcategory);
            // The listen count is raised locally after playback is requested.
            activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
        }
    }

}
