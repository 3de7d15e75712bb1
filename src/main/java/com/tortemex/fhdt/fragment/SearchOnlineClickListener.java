/*
 * Switches the search screen to audio results. It sets the audio-search flag that the tab
 * listeners read to route replies, shows only the audio list, resets paging and searches again for
 * a non-empty keyword.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;
import android.view.View;

class SearchOnlineClickListener implements View.OnClickListener {
    final SearchFragment f;

    SearchOnlineClickListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.isSearchingAudio = true;
        f.audioListView.setVisibility(View.VISIBLE);
        f.audioListView.setNoMoreItems(true);
        f.audioListView.reset();
        f.programListView.setVisibility(View.GONE);
        f.resetLoadState();
        f.keyword = f.searchInput.getText().toString();
        if (!TextUtils.isEmpty(f.keyword)) {
            f.search(f.keyword);
        }
    }
}
