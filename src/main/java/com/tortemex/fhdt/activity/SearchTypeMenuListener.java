/*
 * Switches the search activity between story and program search from a popup menu. Each item shows
 * the matching fragment through showSearchFragment (true for story, false for program) and
 * relabels the button that opened the menu; other item ids do nothing.
 */
package com.tortemex.fhdt.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import mh.lx.listening.R;

class SearchTypeMenuListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

    final SearchActivity activity;
    final View view;

    SearchTypeMenuListener(SearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.story:
                activity.showSearchFragment(true);
                ((Button) view).setText(R.string.search_story);
                break;
            case R.id.program:
                activity.showSearchFragment(false);
                ((Button) view).setText(R.string.search_program);
                break;
        }
        return false;
    }
}
