/*
 * Handles the server reply to a subscribe change. An empty reply shows the network failure toast.
 * Otherwise the reply is read as JSON. When its code is not 0, the subscription is flipped from
 * the state ProgramManager reports now: isFav is set and the ProgramManager singleton is updated,
 * with a matching toast. When code is 0, the data string is shown as the toast.
 */
package com.tortemex.fhdt.adapter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.ToastUtil;

import mh.lx.listening.R;

import org.json.JSONObject;

/**
 * 成功回调
 */
class SubscribeResponseListener implements Response.Listener<String> {
    final SubscribeClickListener clickListener;

    SubscribeResponseListener(SubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            ToastUtil.show(clickListener.adapter.context, clickListener.adapter.context.getResources()
                    .getString(R.string.access_net_failed));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("code") != 0) {
                    if (clickListener.adapter.subscribeManager.getFavoriteState(clickListener.program) == 1) {
                        ToastUtil.show(clickListener.adapter.context, clickListener.adapter.context.getResources()
                                .getString(R.string.delete_subscribe_success));
                        clickListener.program.setIsFav(0);
                        ProgramManager.getInstance().removeFavorite(clickListener.program.getProgramId(), true);
                    } else {
                        ToastUtil.show(clickListener.adapter.context, clickListener.adapter.context.getResources()
                                .getString(R.string.add_subscribe_success));
                        clickListener.program.setIsFav(1);
                        ProgramManager.getInstance().addFavorite(clickListener.program.getProgramId(), true);

                    }
                } else {
                    ToastUtil.show(clickListener.adapter.context, jsonObject.getString("data"));
                }
            } catch (Exception e) {
                // Bad JSON or a missing code or data key ends here with only a stack trace, so no
                // toast appears and no state changes.
                e.printStackTrace();
            }
        }
    }
}
