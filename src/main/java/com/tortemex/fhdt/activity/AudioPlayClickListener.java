/*
 * Click handler for the subscribe icon in the program-info row. It hands its AudioItem to the
 * player activity, which toggles that program's subscription.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

import com.tortemex.fhdt.entity.AudioItem;

class AudioPlayClickListener implements View.OnClickListener {

    final PlayerListAdapter adapter;
    final AudioItem item;

    AudioPlayClickListener(PlayerListAdapter adapter, AudioItem item) {
        this.adapter = adapter;
        this.item = item;

    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.toggleProgramSubscription(this.item);
    }
}
