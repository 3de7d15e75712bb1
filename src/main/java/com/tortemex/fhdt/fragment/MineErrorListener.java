/*
 * Volley error callback bound to a MineFragment whose onErrorResponse does nothing, so a failed
 * request leaves the fragment's data and views unchanged.
 */
package com.tortemex.fhdt.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取"我的订阅"信息请求的Listener
 */
class MineErrorListener implements Response.ErrorListener {

    final MineFragment fragment;

    MineErrorListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
