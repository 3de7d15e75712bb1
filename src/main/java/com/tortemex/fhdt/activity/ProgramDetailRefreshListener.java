/*
 * Pull-to-refresh restarts paging: pageNum goes back to 1, the mode becomes "refresh", and the
 * request uses the current sort order with "1", not the "2" used when loading more.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnRefreshListener;

class ProgramDetailRefreshListener implements OnRefreshListener {
    final ProgramDetailActivity activity;

    ProgramDetailRefreshListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNum = 1;
        activity.loadMode = "refresh";
        activity.requestPrograms(activity.sortOrder, "1");
    }
}
