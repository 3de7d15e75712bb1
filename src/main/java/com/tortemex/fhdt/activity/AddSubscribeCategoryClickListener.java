/*
 * Handles a tap on a category row of the subscription screen. It shows that category's programs
 * from the activity's per-category cache, or asks the activity to load them, and then marks the
 * tapped row as selected.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.AdapterView;

class AddSubscribeCategoryClickListener implements AdapterView.OnItemClickListener {
    final AddSubscribeActivity activity;

    AddSubscribeCategoryClickListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.programListView.clearChoices();
        int categoryId = activity.categories.get(position).getID();

        // An empty cached list counts as a miss, so a category whose cache holds zero programs is
        // requested again.
        if (activity.programCache.get(categoryId) != null && activity.programCache.get(categoryId).size() > 0) {
            activity.shownPrograms = activity.programCache.get(categoryId);
            activity.programAdapter.notifyDataSetChanged();
        } else {
            activity.loadPrograms(categoryId);
        }

        activity.channelAdapter.setSelectedPosition(position);
        activity.channelAdapter.notifyDataSetChanged();

    }
}
