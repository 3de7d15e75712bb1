/*
 * Shows and hides the player's loading and buffering dialogs in response to Handler messages. Code
 * 200 shows and 201 hides the audio-loading dialog, 3 shows and 4 hides the buffering dialog, and
 * other codes are ignored. Each branch checks the dialog's current state first, so a repeated
 * message has no extra effect. All messages are dropped once the activity is destroyed.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;

class PlayerDialogHandler extends Handler {
    final NewPlayerActivity activity;

    PlayerDialogHandler(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isDestroyed()) {
            return;
        }
        switch (msg.what) {
            case 200: // 显示加载
                if (activity.loadAudioDialog != null && !activity.loadAudioDialog.isShowing())
                    activity.loadAudioDialog.show();
                break;
            case 201: // 取消显示
                if (activity.loadAudioDialog != null && activity.loadAudioDialog.isShowing())
                    activity.loadAudioDialog.dismiss();
                break;
            case 3: // 卡顿
                if (activity.bufferingDialog != null && !activity.bufferingDialog.isShowing()) {
                    activity.bufferingDialog.show();
                }
                break;
            case 4: // 取消卡顿
                if (activity.bufferingDialog != null && activity.bufferingDialog.isShowing()) {
                    activity.bufferingDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
