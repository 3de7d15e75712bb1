/*
 * Handles any Volley failure of the subscribe request by showing the access_net_failed toast with
 * the list adapter's context; the subscription state is left as it was.
 */
package com.tortemex.fhdt.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortemex.fhdt.util.ToastUtil;

import mh.lx.listening.R;

/**
 * 错误回调
 * 
 */
class SubscribeErrorListener implements Response.ErrorListener {
    final SubscribeClickListener clickListener;

    SubscribeErrorListener(SubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(clickListener.adapter.context, clickListener.adapter.context.getResources()
                .getString(R.string.access_net_failed));
    }

};
