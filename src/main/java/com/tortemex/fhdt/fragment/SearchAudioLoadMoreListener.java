/*
 * Fetches the next page: it sets the mode to "getMore", advances audioPage by one and searches the
 * same keyword again.
 */
package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnLoadMoreListener;

/**
 * 加载更多
 * 
 */
class SearchAudioLoadMoreListener implements OnLoadMoreListener {
    final SearchFragment f;

    SearchAudioLoadMoreListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onGetMore() {
        f.audioLoadMode = "getMore";
        // Incremented before search so the request asks for the following page; with audioPage 1,
        // the call searches page 2.
        f.audioPage++;
        f.search(f.keyword);
    }
}
