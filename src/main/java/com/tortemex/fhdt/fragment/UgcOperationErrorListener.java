/*
 * Volley error callback for a single operation request. If the fragment is still attached, it
 * closes the progress dialog, shows a network-failure toast and calls onOperationFinished.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class UgcOperationErrorListener implements Response.ErrorListener {
    final UgcProgramDetailFragment f;

    UgcOperationErrorListener(UgcProgramDetailFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!f.isAdded()) {
            return;
        }
        if (f.progressDialog.isShowing()) {
            f.progressDialog.dismiss();
        }
        f.showToast(f.getString(R.string.access_net_failed));
        f.onOperationFinished();
    }
}
