/*
 * Closes the add-subscription screen on click, recording the change result first so that it is in
 * place before finish() runs.
 */
package com.tortemex.fhdt.activity;

import android.view.View;

class FinishSubscribeClickListener implements View.OnClickListener {

    final AddSubscribeActivity activity;

    FinishSubscribeClickListener(AddSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setChangeResult();
        this.activity.finish();
    }
}
