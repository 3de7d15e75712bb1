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
		if (activity.listScrollStart == 0) {
			activity.listScrollStart = activity.progressBar.getTop();
		}

		if (activity.listScrollEnd == 0) {
			activity.listScrollEnd = activity.root.getHeight();
		}

		v.getParent().requestDisallowInterceptTouchEvent(true);

		int position = v.getTop();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.isScrolling = true;
			activity.touchDownX = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			activity.isScrolling = true;
			activity.touchDownY += event.getRawY() - activity.touchDownX;
			activity.touchDownX = event.getRawY();
			if (Math.abs(activity.touchDownY) > 0) {
				int top = (int) (position + activity.touchDownY);
				if (top < 0) {
					top = 0;
				} else if (top > activity.listScrollEnd - activity.listScrollStart) {
					top = activity.listScrollEnd - activity.listScrollStart;
				}
				if (activity.touchDownY > 0) {
					activity.dragUp = true;
				} else {
					activity.dragUp = false;
				}
				activity.touchDownY = 0;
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

		return true;
	}

}
