package com.tortemex.fhdt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager（首页焦点图）。
 * Once startAutoScroll() is called it turns to the next page every INTERVAL ms, and from the last
 * page back to the first, until stopAutoScroll(). A finger on the pager holds the turning; it goes
 * on INTERVAL ms after the finger lifts.
 */
public class AutoScrollLoopViewPager extends ViewPager {

	static final long INTERVAL = 4000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turner = new PageTurner();
	private boolean autoScrolling;

	public AutoScrollLoopViewPager(Context context) {
		super(context);
	}

	public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAutoScrolling() {
		return autoScrolling;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		schedule();
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeCallbacks(turner);
	}

	private void schedule() {
		handler.removeCallbacks(turner);
		handler.postDelayed(turner, INTERVAL);
	}

	private void turnPage() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() < 2) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(turner);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoScrolling) {
			schedule();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScrolling) {
			schedule();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turner);
		super.onDetachedFromWindow();
	}

	private class PageTurner implements Runnable {
		@Override
		public void run() {
			turnPage();
			if (autoScrolling) {
				schedule();
			}
		}
	}
}
