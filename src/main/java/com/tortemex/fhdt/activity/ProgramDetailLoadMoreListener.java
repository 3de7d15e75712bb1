/*
 * Fetches the next page when more items are asked for: it sets "getMore" mode, advances pageNum by
 * one, and requests with the current sort order and "2".
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnGetMoreListener;

class ProgramDetailLoadMoreListener implements OnGetMoreListener {
    final ProgramDetailActivity activity;

    ProgramDetailLoadMoreListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetMore() {
        activity.loadMode = "getMore";
        activity.pageNum++;
        activity.requestPrograms(activity.sortOrder, "2");
    }
}
