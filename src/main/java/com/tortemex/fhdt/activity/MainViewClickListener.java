/*
 * Relays every view click to the main activity's own onClick method, passing the clicked view
 * through unchanged.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class MainViewClickListener implements View.OnClickListener{

    final NewMainActivity activity;

    MainViewClickListener(NewMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onClick(arg0);
    }
}
