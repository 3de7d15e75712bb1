/*
 * Click handler for one home recommendation entry. It logs the click under its label through the
 * owning NewMainAdapter's activity, then opens the page picked by code, index and title.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.Navigator;

class ActionClickListener implements View.OnClickListener {
        String label;
        int code, index;
        String title;
        /**
         * Supplies the activity that serves both as the analytics context and as the navigation
         * context.
         */
        final NewMainAdapter owner;

        ActionClickListener(NewMainAdapter adapter, String label, int code, int index, String title) {
        	owner = adapter;
            this.label = label;
            this.code = code;
            this.index = index;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            AnalyticsEvents.recordHomeRecommendClick(owner.activity, label);
            Navigator.openPage(owner.activity, code, index, title);
        }

    }
