/*
 * Volley error callback for the Ugc program's audio list. It shows the list again after a "get"
 * load, zeroes totalCount, decrements page for getMore, shows a network-failure toast and calls
 * onDataLoaded. A detached fragment is left alone.
 */
package com.tortemex.fhdt.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import mh.lx.listening.R;

/**
 * 列表加载失败回调
 * 
 */
class UgcErrorListener implements Response.ErrorListener {
    final UgcProgramDetailFragment f;

    UgcErrorListener(UgcProgramDetailFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!f.isAdded()) {
            return;
        }
        if (f.requestType.equals("get")) {
            f.listView.setVisibility(View.VISIBLE);
            f.loadingBar.setVisibility(View.GONE);
        }
        f.totalCount = 0;
        if (f.requestType.equals("getMore")) {
            f.page--;
        }
        f.showToast(f.getString(R.string.access_net_failed));
        f.onDataLoaded();
    }
}
