/*
 * Opens ExitTimerActivity from the fragment's activity to choose a timed exit.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.ExitTimerActivity;

/**
 * 定时退出：打开定时退出页面
 */
class TimedExitClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    TimedExitClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(f.getActivity(), ExitTimerActivity.class);
        // setFlags replaces all flags with this one, which stops the current activity's
        // onUserLeaveHint from firing as it is paused for this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        f.startActivity(intent);
    }
}
