/*
 * Reacts to a broadcast by redrawing the detail screen's list. It refreshes both the activity's
 * own adapter and the adapter wrapped inside the list view's header adapter.
 */
package com.tortemex.fhdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.tortemex.fhdt.util.Logger;

class PlayChangeReceiver extends BroadcastReceiver {
    final ProgramDetailActivity activity;

    PlayChangeReceiver(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(ProgramDetailActivity.TAG, "PlayChangeReceiver");
        activity.adapter.notifyDataSetChanged();

        // The cast requires the list view's adapter to be a HeaderViewListAdapter; any other
        // adapter type throws ClassCastException here.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) activity.listView.getAdapter();
        if (adapter == null) {
            return;
        }
        BaseAdapter mAdapter = (BaseAdapter) adapter.getWrappedAdapter();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }
}
