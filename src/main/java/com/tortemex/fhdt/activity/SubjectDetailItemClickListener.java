/*
 * Plays the tapped audio entry of the subject detail list. Row 0 is skipped. Any other row whose
 * adapter item is an AudioItem becomes the current audio, is played from the activity's audio list
 * with the subject's id and titles, and has its listen count raised by one in memory.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.entity.AudioItem;

import mh.lx.listening.R;

class SubjectDetailItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectDetailActivity activity;

    SubjectDetailItemClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//获取当前的条目数据
        if (position == 0) {
            // Position 0 is never treated as an audio entry, whatever the adapter holds there.
            return;
        }
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null && obj instanceof AudioItem) {
            // audio list
            activity.currentAudio = (AudioItem) obj;
            if (activity.currentAudio != null) {
                activity.playFromList(activity.audioItems, activity.currentAudio, "source_subject", activity.subject.getId(), false, activity.getString(
                        R.string.title_activity_subject), activity.subject.getTitle());
                activity.currentAudio.setListenNum(activity.currentAudio.getListenNum() + 1);
            }
        }
    }
}
