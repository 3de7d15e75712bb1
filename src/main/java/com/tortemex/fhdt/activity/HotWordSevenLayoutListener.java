/*
 * Watches the layout of the view it is attached to. When that view's right edge equals the screen
 * width exactly, it posts what=1, arg1=12 to the search activity's handler and hides the view. The
 * handler then shows hotViews[12], which SearchHotWordsListener fills with the same word as entry
 * 7.
 */
package com.tortemex.fhdt.activity;

import android.os.Message;
import android.view.View;

import com.tortemex.fhdt.util.Logger;

class HotWordSevenLayoutListener implements View.OnLayoutChangeListener {

    final SearchActivity activity;

    HotWordSevenLayoutListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.log("devuser", "7 right = " + right);
        if (right == activity.screenWidth) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = 12;
            activity.handler.sendMessage(msg);
            v.setVisibility(View.GONE);
        }
    }
}
