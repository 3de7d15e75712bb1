/*
 * Load-more handler that marks the request as getMore, advances page by one (for example from 2 to
 * 3) and requests the subject again by its id.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnGetMoreListener;

class SubjectDetailLoadMoreListener implements OnGetMoreListener {

    final SubjectDetailActivity activity;

    SubjectDetailLoadMoreListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetMore() {//上拉加载更多
        activity.requestType = "getMore";
        activity.page += 1;
        activity.requestSubject(activity.subject.getId());
    }
}
