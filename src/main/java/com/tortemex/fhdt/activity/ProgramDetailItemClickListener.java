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
        if (position == 0) {
            return;
        }
        Object selectedObject = parent.getAdapter().getItem(position);
        if (selectedObject == null || !(selectedObject instanceof AudioItem)) {
            return;
        }
        activity.selectedAudio = (AudioItem) selectedObject;
        // 播放
        if (activity.selectedAudio != null && activity.program != null) {

            activity.prepareForPlay();
            activity.playWithPurchaseCheck(activity.program, activity.selectedAudio, activity.playList, activity.playSource, activity.playPosition, false, activity.sourceCategory, activity.sourceName);
            activity.selectedAudio.setListenNum(activity.selectedAudio.getListenNum() + 1);
        }
    }

}
