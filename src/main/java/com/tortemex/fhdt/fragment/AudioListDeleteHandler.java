/*
 * Finishes a delete on the audio list. A message with what 0 leaves edit mode, clears the
 * selection, closes the progress dialog, reloads the items and resets the host activity's edit,
 * select and cancel buttons.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.activity.AudioListActivity;
import com.tortemex.fhdt.analytics.AnalyticsEvents;

/**
 * 删除完成后刷新界面
 * 
 */
class AudioListDeleteHandler extends Handler {
    final AudioListFragment f;

    AudioListDeleteHandler(AudioListFragment fragment) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so this
        // handler must be built on the UI thread.
        super();
        this.f = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            f.editMode = false;
            if (f.selectedItems != null && f.selectedItems.size() > 0) {

                f.selectedItems.clear();
            }
            if (f.progressDialog != null && f.progressDialog.isShowing()) {
                f.progressDialog.dismiss();
            }
            // Fragment state is reset before this check, so it is cleared even when detached;
            // every step below needs the activity.
            if (f.getActivity() == null) {
                return;
            }
            f.reloadItems();
            f.showToast("删除成功");
            f.onItemsDeleted();
            AnalyticsEvents.recordHistoryDelete(f.getActivity());
            ((AudioListActivity) f.getActivity()).getEditButton().setVisibility(
                    View.VISIBLE);
            ((AudioListActivity) f.getActivity()).getSelectButton()
                    .setVisibility(View.GONE);
            ((AudioListActivity) f.getActivity()).getCancelButton()
                    .setVisibility(View.GONE);
            ((AudioListActivity) f.getActivity()).getSelectButton()
                    .setText("全选");
        }
    }
}
