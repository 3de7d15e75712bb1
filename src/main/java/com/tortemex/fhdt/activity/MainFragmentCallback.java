/*
 * Forwards fragment callbacks to the analytics helper. Disable and enable switch it off and on,
 * and cancel has no effect.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.fragment.FragmentCallback;
import com.tortemex.fhdt.util.UmengUtil;

/**
 * 响应fragment的回调
 *
 *
 */
class MainFragmentCallback implements FragmentCallback {
    final NewMainActivity activity;

    MainFragmentCallback(NewMainActivity activity){this.activity=activity;}
    @Override
    public void onDisable() {
        UmengUtil.getInstance().disable();
    }

    @Override
    public void onCancel() {}

    @Override
    public void onEnable() {
        // Enable is a static call, while disable above goes through the singleton instance.
        UmengUtil.enable();
    }
}
