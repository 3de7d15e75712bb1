/*
 * Opens the feedback screen through the fragment's feedbackAgent when the item is clicked.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

/**
 * 意见反馈：打开友盟反馈页面
 */
class SuggestionFeedbackClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    SuggestionFeedbackClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        f.feedbackAgent.startFeedbackActivity();
    }
}
