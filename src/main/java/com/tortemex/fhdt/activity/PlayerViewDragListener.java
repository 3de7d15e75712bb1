/*
 * Lets the user drag a view up and down by changing its top margin in a RelativeLayout. Root
 * height and progress-bar top are read on any touch that finds them still 0. Each move adds the
 * finger's raw-Y change to the view's current top, clamps it between 0 and rootHeight minus
 * progressBarTop, and records the direction in dragUp. isScrolling stays true from down until up
 * or cancel.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

// moves the touched view vertically by changing its top margin
class PlayerViewDragListener implements View.OnTouchListener {
	final NewPlayerActivity activity;
	
	PlayerViewDragListener(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.progressBarTop == 0) {
			activity.progressBarTop = activity.progressBar.getTop();
		}

		if (activity.rootHeight == 0) {
			activity.rootHeight = activity.root.getHeight();
		}

		// Stops parent containers from taking over the gesture partway through a drag.
		v.getParent().requestDisallowInterceptTouchEvent(true);

		int position = v.getTop();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.isScrolling = true;
			activity.lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			activity.isScrolling = true;
			activity.dragDeltaY += event.getRawY() - activity.lastTouchY;
			activity.lastTouchY = event.getRawY();
			if (Math.abs(activity.dragDeltaY) > 0) {
				// Example: top 300, finger moved 40 px down, rootHeight 1000, progressBarTop 800;
				// 340 is above 200, so it clamps to 200.
				int top = (int) (position + activity.dragDeltaY);
				if (top < 0) {
					top = 0;
				} else if (top > activity.rootHeight - activity.progressBarTop) {
					top = activity.rootHeight - activity.progressBarTop;
				}
				// dragUp is set for a positive delta, meaning the finger moved down the screen.
				// The delta is then reset, so each event is applied only once.
				if (activity.dragDeltaY > 0) {
					activity.dragUp = true;
				} else {
					activity.dragUp = false;
				}
				activity.dragDeltaY = 0;
				RelativeLayout.LayoutParams options = (RelativeLayout.LayoutParams) v.getLayoutParams();
				if (options != null) {
					options.topMargin = top;
					v.setLayoutParams(options);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.isScrolling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.isScrolling = false;
			break;
		}

		// Returning true consumes every event, so the rest of the gesture keeps arriving here.
		return true;
	}

}
