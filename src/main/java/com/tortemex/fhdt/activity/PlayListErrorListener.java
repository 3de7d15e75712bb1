/*
 * On a failed related-programs request, closes the loading dialog if it is showing. It then
 * switches the source selector back to the play-list radio button and shows the network-failure
 * toast.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class PlayListErrorListener implements Response.ErrorListener {
    final NewPlayerActivity activity;

    PlayListErrorListener(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (null != activity.loadRelProgramDialog && activity.loadRelProgramDialog.isShowing()) {
            activity.loadRelProgramDialog.dismiss();
        }
        activity.sourceRadioGroup.check(R.id.radio_play_list);
        activity.showToast(activity.getString(R.string.access_net_failed));
    }
}
