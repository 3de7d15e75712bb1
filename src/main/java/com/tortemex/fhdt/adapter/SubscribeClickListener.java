/*
 * Handles a tap on a program's subscribe icon by sending a change through ApiRequests. State 1
 * from the adapter's ProgramManager sends "0" to unsubscribe, and any other state sends "1".
 * Replies go to the response and error listeners, which update state and show toasts.
 */
package com.tortemex.fhdt.adapter;

import android.view.View;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.ApiRequests;

/**
 * 关注按钮点击监听器
 */
class SubscribeClickListener implements View.OnClickListener {
    final ProgramListAdapter adapter;

    final Program program;

    SubscribeClickListener(ProgramListAdapter adapter, Program program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public void onClick(View v) {
        String isSub;
        if (adapter.subscribeManager.getFavoriteState(program) == 1) { // 已订阅，请求取消
                                                                      // 发出取消订阅
            isSub = "0";
        } else { // 没有订阅，请求订阅
            isSub = "1";
        }

        ApiRequests.changeFavProgram(isSub, program.getChannelId(), program.getProgramId(),
                new SubscribeResponseListener(this),
                new SubscribeErrorListener(this), ProgramListAdapter.class.getSimpleName());
    }

}
