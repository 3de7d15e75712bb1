package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnRefreshListener;

class ProgramDetailRefreshListener implements OnRefreshListener {
    final ProgramDetailActivity activity;

    ProgramDetailRefreshListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.loadType = "refresh";
        ProgramDetailActivity.loadDetailPage(activity, activity.sortOrder, "1");
    }
}
