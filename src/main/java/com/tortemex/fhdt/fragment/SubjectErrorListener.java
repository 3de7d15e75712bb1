/*
 * Volley error callback for the subject list. It shows the list again after a "get" load, zeroes
 * totalCount, decrements page for a getMore request, shows a network-failure toast and refreshes
 * the list.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

class SubjectErrorListener implements Response.ErrorListener {
    final SubjectFragment f;

    SubjectErrorListener(SubjectFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The attachment check comes first because getString and the views need an attached
        // fragment.
        if (!f.isAdded()) {
            return;
        }
        if ("get".equals(f.loadMode)) {
            f.listView.setVisibility(View.VISIBLE);
            f.loadingBar.setVisibility(View.GONE);
        }
        f.totalCount = 0;
        if (f.loadMode.equals("getMore")) {
            f.page--;
        }
        f.showToast(f.getString(R.string.access_net_failed));
        f.updateList();
    }
}
