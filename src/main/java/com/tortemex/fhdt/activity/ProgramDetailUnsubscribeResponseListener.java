/*
 * Handles the detail screen's unsubscribe reply, the mirror of the subscribe listener.
 * deleteSubscribeDialog is dismissed before the reply is read. A nonzero "code" is success: the
 * toast appears, updateFavoriteStatus and the Program object are both set to 0, and ProgramManager
 * drops the favorite. A zero code shows the server's "data" text. Empty or unparseable replies
 * show the network-failure toast.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.ProgramManager;

import mh.lx.listening.R;

import org.json.JSONObject;

class ProgramDetailUnsubscribeResponseListener implements Response.Listener {
    final ProgramDetailActivity activity;

    ProgramDetailUnsubscribeResponseListener(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        String s;
        if (activity.deleteSubscribeDialog != null && activity.deleteSubscribeDialog.isShowing()) {
            activity.deleteSubscribeDialog.dismiss();
        }

        if (TextUtils.isEmpty(response)) {
            s = activity.getString(R.string.access_net_failed);
            activity.showToast(s);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");

                if (code != 0) {
                    s = activity.getString(R.string.delete_subscribe_success);
                    activity.showToast(s);
                    // 0 clears the subscribed mark that the subscribe listener sets to 1, on both
                    // the screen state and the Program.
                    activity.updateFavoriteStatus(activity.program.getProgramId(), 0);
                    activity.program.setIsFav(0);

                    ProgramManager.getInstance().removeFavorite(activity.program.getProgramId(), true);
                } else {
                    s = jsonObject.getString("data");
                    activity.showToast(s);
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.access_net_failed));
            }

        }
    }
}
