/*
 * Click handler for the configure screen's notification settings entry. It records a settings
 * analytics event, then opens SystemNotificationActivity from the fragment.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.view.View;

import com.tortemex.fhdt.activity.SystemNotificationActivity;
import com.tortemex.fhdt.analytics.AnalyticsEvents;

class NotificationSettingsClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    NotificationSettingsClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.recordSetting(f
                        .getActivity(),
                "推送设置");
        Intent systemNotificationIntent = new Intent(f
                .getActivity(), SystemNotificationActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving onUserLeaveHint
        // for this launch.
        systemNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        f
                .startActivity(systemNotificationIntent);
    }
}
