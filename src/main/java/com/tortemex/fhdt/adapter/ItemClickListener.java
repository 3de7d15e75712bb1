/*
 * Click handler for one item in a ProgramAdapter grid. It records a click under that adapter's
 * section type, then dispatches on the item's runtime class to the matching open or play method of
 * the owning NewMainAdapter.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.analytics.AnalyticsEvents;

class ItemClickListener implements  View.OnClickListener {
    Object o;
    final ProgramAdapter adapter;

    ItemClickListener(ProgramAdapter programAdapter, Object oo) {
    	adapter = programAdapter;
        o = oo;
    }

    @Override
    public void onClick(View v) {
    	AnalyticsEvents.recordHomeRecommendClick(adapter.owner.activity,adapter.type);
        // Programs and audio items also pass the section position, while scenes and subjects do
        // not. An object of any other class is logged but opens nothing.
        if (o instanceof Program) {
            Program program = (Program) o;
            adapter.owner.openProgram(program, adapter.position);
        } else if (o instanceof AudioItem) {
            AudioItem audio = (AudioItem) o;
            adapter.owner.playAudio(audio, adapter.position);
        } else if (o instanceof Scene) {
            Scene s = (Scene) o;
            adapter.owner.playScene(s);
        } else if (o instanceof Subject) {
            Subject s = (Subject) o;
            adapter.owner.openSubject(s);
        }
    }

}
