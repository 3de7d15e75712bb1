/*
 * Runs subscription changes for the rank detail screen. Each message carries a ProgramItem, and
 * its what value picks the request. Both cases call ApiRequests.changeFavProgram with a "0" or "1"
 * flag, the item's channel and program ids, and a listener pair bound to this handler and item.
 * The ProgramRemindFragment class name is passed as the tag.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.fragment.ProgramRemindFragment;
import com.tortemex.fhdt.util.ApiRequests;

class SubscribeHandler extends Handler {
    final RankDetailActivity activity;

    SubscribeHandler(RankDetailActivity rankdetailactivity) {
        super();
        activity = rankdetailactivity;
    }

    public void handleMessage(Message message) {
        // Messages that arrive after the activity is destroyed are dropped, so no request is
        // started.
        if (activity.isDestroyed()) {
            return;
        }
        ProgramItem pi = (ProgramItem) message.obj;
        // what 0 removes the subscription, what 1 adds it
        switch (message.what) {
            case 0:
                UnsubscribeResponseListener ur = new UnsubscribeResponseListener(this, pi);
                UnsubscribeErrorListener ue = new UnsubscribeErrorListener(this);
                ApiRequests.changeFavProgram("0",pi.channelId, pi.programId, ur, ue, ProgramRemindFragment.class.getSimpleName());
                return;
            case 1:
                SubscribeResponseListener sr = new SubscribeResponseListener(this, pi);
                SubscribeErrorListener se = new SubscribeErrorListener(this);
                ApiRequests.changeFavProgram("1",pi.channelId, pi.programId, sr, se, ProgramRemindFragment.class.getSimpleName());
                return;
            // Any other what value is ignored.
            default:
                return;
        }
    }
}
