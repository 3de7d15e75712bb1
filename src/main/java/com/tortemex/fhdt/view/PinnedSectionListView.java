package com.tortemex.fhdt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose operator row (RowStateProvider.isOperatorRow, asked of its adapter) stays pinned at
 * the top once it has scrolled up out of sight: a copy of that row, made by the adapter, is drawn
 * over the list, and a tap on one of the copy's clickable children goes to
 * MyOnClickListener.myOnClick(child). It has the get-more footer of RefreshAndGetMoreListView
 * (no header, so positions are the adapter's own).
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

	private GetMoreFooter footer;
	private MyOnClickListener myOnClickListener;
	private View pinnedView;
	private boolean pinned;
	private boolean pinnedStale = true;
	/** The child of the pinned copy under the finger since ACTION_DOWN, or the copy itself. */
	private View touchTarget;
	private final DataSetObserver dataObserver = new PinnedDataObserver();
	private ListAdapter observedAdapter;

	public PinnedSectionListView(Context context) {
		super(context);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		footer = new GetMoreFooter(this);
		setOnScrollListener(this);
	}

	public void setMyOnclickListener(MyOnClickListener listener) {
		myOnClickListener = listener;
	}

	public void setOnGetMoreListener(OnGetMoreListener listener) {
		footer.setListener(listener);
	}

	/** true: every item is in the list, nothing more to get. */
	public void setNoMoreItems(boolean noMore) {
		footer.setNoMore(noMore);
	}

	/** A first load has ended: the footer shows the state set by setNoMoreItems. */
	public void onLoadComplete() {
		footer.getMoreComplete();
	}

	public void onGetMoreComplete() {
		footer.getMoreComplete();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		pinnedView = null;
		pinnedStale = true;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		footer.onScrollStateChanged(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedView();
	}

	private void updatePinnedView() {
		int operatorRow = -1;
		if (observedAdapter instanceof RowStateProvider) {
			int first = getFirstVisiblePosition();
			for (int i = 0; i <= first && i < observedAdapter.getCount(); i++) {
				if (((RowStateProvider) observedAdapter).isOperatorRow(i)) {
					operatorRow = i;
					break;
				}
			}
			pinned = operatorRow >= 0 && getChildCount() > 0
					&& (first > operatorRow || getChildAt(0).getTop() < 0);
		} else {
			pinned = false;
		}
		if (pinned && (pinnedView == null || pinnedStale)) {
			pinnedView = observedAdapter.getView(operatorRow, pinnedView, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedStale = false;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinned && pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX() - getPaddingLeft();
		float y = ev.getY() - getPaddingTop();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			if (pinned && pinnedView != null && x >= 0 && y >= 0 && y < pinnedView.getHeight()) {
				View child = findClickable(pinnedView, x, y);
				touchTarget = child != null ? child : pinnedView;
			}
		}
		if (touchTarget == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP) {
			View target = touchTarget;
			touchTarget = null;
			if (target != pinnedView && target == findClickable(pinnedView, x, y)
					&& target.isEnabled() && myOnClickListener != null) {
				myOnClickListener.myOnClick(target);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			touchTarget = null;
		}
		return true;
	}

	/** The deepest clickable view of the pinned copy at (x, y), in the copy's coordinates. */
	private static View findClickable(View view, float x, float y) {
		if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight() || view.getVisibility() != VISIBLE) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				View found = findClickable(child, x - child.getLeft(), y - child.getTop());
				if (found != null) {
					return found;
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private class PinnedDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			pinnedStale = true;
			updatePinnedView();
		}

		@Override
		public void onInvalidated() {
			pinnedStale = true;
			updatePinnedView();
		}
	}
}
