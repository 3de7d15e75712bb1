package com.tortemex.fhdt.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import mh.lx.listening.R;

class SearchTypeMenuListener implements android.support.v7.widget.c {

    final SearchActivity activity;
    final View view;

    SearchTypeMenuListener(SearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.story:
                activity.switchSearchType(true);
                ((Button) view).setText(R.string.search_story);
                break;
            case R.id.program:
                activity.switchSearchType(false);
                ((Button) view).setText(R.string.search_program);
                break;
        }
        return false;
    }
}
