package com.tortemex.fhdt.fragment;

import com.tortemex.fhdt.view.OnRefreshListener;

/**
 * 刷新
 * 
 */
class SearchRefreshListener2 implements OnRefreshListener {
    final SearchFragment f;

    SearchRefreshListener2(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onRefresh() {
        f.resetLoadState();
        f.audioLoadMode = "refresh";
        f.search(f.keyword);
    }
}
