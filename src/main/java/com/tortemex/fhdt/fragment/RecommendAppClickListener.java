/*
 * Opens the recommended-apps web page in a browser when its settings entry is clicked, after
 * recording a settings analytics event.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.ToastUtil;

class RecommendAppClickListener implements View.OnClickListener {
    final ConfigureFragment f;

    RecommendAppClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.recordSetting(f.getActivity(),
                "推荐应用");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://radio.example/m/softList_android.html"));
        // startActivity throws ActivityNotFoundException when no app handles the VIEW intent; the
        // catch turns that into a toast saying no browser is installed.
        try {
            f.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(f
                    .getActivity(), "您没有安装浏览器");
            e.printStackTrace();
        }
    }
}
