package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnGetMoreListener;

class ProgramDetailLoadMoreListener implements OnGetMoreListener {
    final ProgramDetailActivity activity;

    ProgramDetailLoadMoreListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetMore() {
        activity.loadType = "getMore";
        activity.page++;
        ProgramDetailActivity.loadDetailPage(activity, activity.sortOrder, "2");
    }
}
