/*
 * On click it shows the progress dialog and starts the checkUpdate request, keeping it in f.loader
 * so CheckUpdateCancelListener can cancel it. Both the response path and the error path dismiss
 * that dialog first. A reply with code 0, or without a data object, shows "data" as a toast.
 * Update "1" stores the message and opens dialog 3; anything else opens dialog 2 with the
 * up-to-date text.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.ApiRequests;

import org.json.JSONObject;

import mh.lx.listening.R;

/**
 * 检测新版本：请求 checkUpdate，回复 {code, data:{update, message}}；
 * update 为 "1" 时提示更新（打开更新页面），否则提示已是最新版本
 */
class CheckEditionClickListener implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {
    final ConfigureFragment f;

    CheckEditionClickListener(ConfigureFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown only if it is not already up, so repeated taps do not call show
        // twice.
        if (f.checkUpdateDialog != null && !f.checkUpdateDialog.isShowing()) {
            f.checkUpdateDialog.show();
        }
        // Requests are tagged with ConfigureFragment's simple class name.
        f.loader = ApiRequests.checkUpdate(this, this, ConfigureFragment.class.getSimpleName());
    }

    @Override
    public void onResponse(String response) {
        dismissDialog();
        try {
            JSONObject root = new JSONObject(response);
            JSONObject data = root.optJSONObject("data");
            // For example, {"code":1,"data":{"update":"1","message":"m"}} skips this branch, sets
            // updateMessage to "m" and calls showDialog(3). With {"code":0,"data":"busy"},
            // optJSONObject returns null and the toast shows "busy".
            if (root.optInt("code") == 0 || data == null) {
                f.showToast(root.optString("data"));
            } else if ("1".equals(data.optString("update"))) {
                f.updateMessage = data.optString("message");
                f.showDialog(3);
            } else {
                f.updateMessage = "当前已是最新版本";
                f.showDialog(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            f.showToast(f.getString(R.string.access_net_failed));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissDialog();
        f.showToast(f.getString(R.string.access_net_failed));
    }

    private void dismissDialog() {
        if (f.checkUpdateDialog != null && f.checkUpdateDialog.isShowing()) {
            f.checkUpdateDialog.dismiss();
        }
    }
}
