/*
 * Switches the search screen to program results. It clears the audio-search flag, shows the
 * program list in place of the audio list, resets its paging and reruns the search only for a
 * non-empty keyword.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

class SearchLocalClickListener implements View.OnClickListener {
    final SearchFragment f;

    SearchLocalClickListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.isSearchingAudio = false;
        f.audioListView.setVisibility(View.GONE);
        f.programListView.setVisibility(View.VISIBLE);
        f.programListView.setNoMoreItems(true);
        f.programListView.reset();
        f.resetLoadState();
        f.keyword = f.searchInput.getText().toString();
        if (!TextUtils.isEmpty(f.keyword)) {
            f.search(f.keyword);
        }
    }
}
