/*
 * While audio plays, slides the cover root view between the top of the screen and the top of the
 * progress bar, one pixel per 20 ms tick on the UI handler. The direction is kept in the
 * activity's movingDown flag. The runnable reposts itself on every tick until the activity is
 * destroyed.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.widget.RelativeLayout;

class CoverScroller implements Runnable {
    final NewPlayerActivity activity;

    CoverScroller(NewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }

        // Motion pauses, but the loop keeps running, while the user scrolls, nothing plays, or the
        // views are not yet measured.
        if (activity.playerService != null && activity.playerService.isPlaying()
                && !activity.isScrolling && activity.root != null
                && activity.root.getVisibility() == View.VISIBLE
                && activity.root != null && activity.progressBar != null
                && activity.root.getHeight() != 0
                && activity.progressBar.getTop() != 0) {
            int t = activity.root.getTop();
            // Clamp, then step. E.g. with a progress bar top of 800 and a root height of 300, the
            // limit is 500, so a top of 500 turns upward and the next margin is 499.
            if (t <= 0) {
                activity.movingDown = true;
                t = 0;
            } else {
                if (t >= activity.progressBar.getTop()
                        - activity.root.getHeight()) {
                    t = activity.progressBar.getTop()
                            - activity.root.getHeight();
                    activity.movingDown = false;
                }
            }
            if (activity.movingDown) {
                t++;
            } else {
                t--;
            }

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.root
                    .getLayoutParams();
            if (params != null) {
                params.topMargin = t;
                activity.root.setLayoutParams(params);
            }
        }
        activity.uiHandler.postDelayed(this, 20);
    }
}
