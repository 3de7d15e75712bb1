/*
 * Handles the pay request's reply. It always dismisses the loading dialog first, then either
 * toasts a message or hands the reply's data to the payment web page and closes the detail screen.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

class PurchaseResponseListener implements Response.Listener {
    final ProgramDetailPurchaseConfirmListener listener;

    PurchaseResponseListener(ProgramDetailPurchaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        String s;
        String data = "";

        if (listener.activity.loadingDialog != null && listener.activity.loadingDialog.isShowing()) {
            listener.activity.loadingDialog.dismiss();
        }

        if (TextUtils.isEmpty(response)) {
            s = listener.activity.getString(R.string.access_net_failed);
            listener.activity.showToast(s);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");

                // Code 0 shows "data" as a toast and keeps the screen. Any other code passes
                // "data" as extra "s" and the program as extra "p" to PayWebViewActivity, then
                // finishes this activity.
                if (code == 0) {
                    data = jsonObject.getString("data");
                    listener.activity.showToast(data);
                } else {
                    data = jsonObject.getString("data");
                    Intent intent = new Intent(listener.activity, PayWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.putExtra("s", data);
                    intent.putExtra("p", listener.activity.program);
                    listener.activity.startActivity(intent);
                    listener.activity.finish();
                }

            } catch (Exception e) {
                // A malformed reply or missing field is only logged; unlike an empty reply, it
                // shows no toast.
                e.printStackTrace();
            }
        }
    }
}
