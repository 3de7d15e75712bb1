/*
 * Restarts the current search: it resets the load state, sets the mode to "refresh" and searches
 * the same keyword again.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

/**
 * 刷新
 * 
 */
class SearchAudioRefreshListener implements OnRefreshListener {
    final SearchFragment f;

    SearchAudioRefreshListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onRefresh() {
        // Runs before the mode is set, so the "refresh" mode is what search sees.
        f.resetLoadState();
        f.audioLoadMode = "refresh";
        f.search(f.keyword);
    }
}
