/*
 * Volley success callback for an operation request. It closes the progress dialog and shows a
 * network-failure toast for an empty body or the reply's data text otherwise. onOperationFinished
 * runs whether or not parsing worked.
 */
package com.tortemex.fhdt.fragment;

import android.text.TextUtils;

import com.android.volley.Response;

import mh.lx.listening.R;

import org.json.JSONObject;

class UgcOperationResponseListener implements Response.Listener<String> {
    final UgcProgramDetailFragment f;

    UgcOperationResponseListener(UgcProgramDetailFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onResponse(String s) {
        onResponseText(s);
    }

    public void onResponseText(String response) {
        if (!f.isAdded()) {
            return;
        }
        if (f.progressDialog.isShowing()) {
            f.progressDialog.dismiss();
        }
        if (TextUtils.isEmpty(response)) {
            f.showToast(f.getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Whatever the code, the data string is shown; bad JSON or a missing code or data
                // field is caught and shows no toast.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    f.showToast(jsonObject.getString("data"));
                } else {
                    f.showToast(jsonObject.getString("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        f.onOperationFinished();
    }
}
