/*
 * Pull-to-refresh handler that resets page to 1, marks the request as refresh and requests the
 * subject again by its id.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.view.OnRefreshListener;

class SubjectDetailRefreshListener implements OnRefreshListener {

    final SubjectDetailActivity activity;

    SubjectDetailRefreshListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {//下拉刷新
        activity.page = 1;
        activity.requestType = "refresh";
        activity.requestSubject(activity.subject.getId());
    }
}
